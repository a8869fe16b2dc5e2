/*
 * Keeps mTaskViewReady and mTaskViewTaskId in step with the task view's lifecycle. Initialization
 * marks the view ready and launches the task, and release clears readiness. Task creation records
 * the id and brings the task forward while the window is resumed. When the recorded task starts
 * being removed, a relaunch is tried 500 ms later if the window is resumed.
 */
package qin.car.api33.appcard

import android.content.ComponentName
import android.util.Log

import com.android.wm.shell.TaskView

class EmbeddedWindowMTaskViewListenerClosure internal constructor(private val window: EmbeddedWindow) : TaskView.Listener {

    override fun onInitialized() {
        if (EmbeddedWindow.DEBUG) {
            Log.d(EmbeddedWindow.TAG, "onInitialized")
        }
        window.mTaskViewReady = true
        window.launchTask()
        window.maybeLogReady()
    }

    override fun onReleased() {
        if (EmbeddedWindow.DEBUG) {
            Log.d(EmbeddedWindow.TAG, "onReleased")
        }
        window.mTaskViewReady = false
    }

    override fun onTaskCreated(taskId: Int, name: ComponentName?) {
        if (EmbeddedWindow.DEBUG) {
            Log.d(EmbeddedWindow.TAG, "onTaskCreated: taskId=$taskId")
        }
        window.mTaskViewTaskId = taskId
        if (window.isResumed()) {
            window.maybeBringEmbeddedTaskToForeground()
        }
    }

    override fun onTaskRemovalStarted(taskId: Int) {
        if (EmbeddedWindow.DEBUG) {
            Log.d(EmbeddedWindow.TAG, "onTaskRemovalStarted: taskId=$taskId")
        }
        if (window.mTaskViewTaskId == taskId) {
            if (window.isResumed()) {
                window.mHandler.postDelayed({
                    if (EmbeddedWindow.DEBUG) {
                        Log.d(EmbeddedWindow.TAG, "onTaskRemovalStarted fix Task")
                    }
                    // Both conditions are checked again after the delay, because the window may
                    // have paused or a new task may have been recorded meanwhile.
                    if (window.isResumed() && window.mTaskViewTaskId == -1) {
                        window.launchTask()
                    }
                }, 500)
            }
        }
        // The id is cleared for any removed task id, not only the recorded one.
        window.mTaskViewTaskId = -1
    }
}
