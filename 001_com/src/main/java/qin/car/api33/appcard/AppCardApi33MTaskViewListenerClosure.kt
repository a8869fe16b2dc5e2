/*
 * Keeps the shared task-view state in step with TaskView callbacks, covering readiness and the
 * embedded task id. It also drives the keep-alive and relaunch scheduling that depend on them.
 */
package qin.car.api33.appcard

import android.content.ComponentName
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.android.wm.shell.TaskView

class AppCardApi33MTaskViewListenerClosure internal constructor(private val api: AppCardApi33) : TaskView.Listener {
    override fun onInitialized() {
        if (AppCardApi33.DEBUG) {
            Log.d(AppCardApi33.TAG, "onInitialized")
        }
        api.mTaskViewReady = true
        if (api.mIsReadyLogged) {
            // launchWhenResumed defers the launch until the view lifecycle is resumed.
            api.viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                api.launchApp()
            }
        }
        api.maybeLogReady()
    }

    override fun onReleased() {
        if (AppCardApi33.DEBUG) {
            Log.d(AppCardApi33.TAG, "onReleased")
        }
        api.mTaskViewReady = false
    }

    override fun onTaskCreated(taskId: Int, name: ComponentName?) {
        if (AppCardApi33.DEBUG) {
            Log.d(AppCardApi33.TAG, "onTaskCreated: taskId = $taskId  isResumed: ${api.isResumed}")
        }
        api.mTaskViewTaskId = taskId
        if (api.isResumed) {
            api.maybeBringEmbeddedTaskToForeground()
        }
        // A created task starts the keep-alive check after 6000 ms; from then on it repeats every
        // 4000 ms.
        if (api.mTaskViewTaskId > 0) {
            api.mHandler.removeCallbacks(api.keepAlive)
            api.mHandler.postDelayed(api.keepAlive, 6000)
        }

    }

    override fun onTaskRemovalStarted(taskId: Int) {
        if (AppCardApi33.DEBUG) {
            Log.d(AppCardApi33.TAG, "onTaskRemovalStarted: taskId=$taskId")
        }
        // Only the tracked task schedules a retry, which launches after 500 ms if still resumed
        // and no new task was set.
        if (api.mTaskViewTaskId == taskId) {
            if (api.isResumed) {
                api.mHandler.postDelayed({
                    if (AppCardApi33.DEBUG) {
                        Log.d(AppCardApi33.TAG, "onTaskRemovalStarted fix Task")
                    }
                    if (api.isResumed && api.mTaskViewTaskId == -1) {
                        api.launchApp()
                    }
                }, 500)
            }
        }
        // Cleared for any removed task id, even one other than the tracked task.
        api.mTaskViewTaskId = -1
    }
}
