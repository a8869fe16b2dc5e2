/*
 * Reacts to system task events to keep the embedded task launched and in front. Focus changes are
 * ignored until the task view is ready and the window is resumed. After that, the focus result
 * goes to onFocusChanged, and a missing embedded task is relaunched. A restart attempt while the
 * home task is visible either brings the embedded task forward or, if it was not visible, asks the
 * CarTaskView to show it.
 */
package qin.car.api33.appcard

import android.app.ActivityManager
import android.app.TaskStackListener
import android.util.Log

class EmbeddedWindowMTaskStackListenerClosure internal constructor(private val window: EmbeddedWindow) : TaskStackListener() {

    override fun onTaskFocusChanged(taskId: Int, focused: Boolean) {
        if (EmbeddedWindow.DEBUG) {
            Log.e(
                EmbeddedWindow.TAG,
                " =====>>>  onTaskFocusChanged: taskId:$taskId focused: $focused mCarLauncherTaskId: ${window.mCarLauncherTaskId}"
            )
        }
        if (!window.mTaskViewReady || !window.isResumed()) return

        // This is true only when the launcher's own task gains focus. Focus moving to any other
        // task, or the launcher losing focus, sets it false.
        window.mFocused = taskId == window.mCarLauncherTaskId && focused
        window.onFocusChanged(window.mFocused)
        if (EmbeddedWindow.DEBUG) {
            Log.e(
                EmbeddedWindow.TAG,
                "onTaskFocusChanged: mFocused=${window.mFocused}, mTaskViewTaskId=${window.mTaskViewTaskId}  onTaskFocusChanged:$taskId"
            )
        }
        if (!window.mFocused) return

        if (window.mTaskViewTaskId == -1) {
            window.launchTask()
        }
    }

    override fun onActivityRestartAttempt(
        task: ActivityManager.RunningTaskInfo?,
        homeTaskVisible: Boolean,
        clearedTask: Boolean,
        wasVisible: Boolean
    ) {
        Log.d(EmbeddedWindow.TAG, "onActivityRestartAttempt mCarLauncherTaskId: ${window.mCarLauncherTaskId} mTaskViewTaskId: ${window.mTaskViewTaskId} task=${task?.taskId}, intent: ${task?.baseActivity}")
        Log.d(EmbeddedWindow.TAG, "onActivityRestartAttempt: homeTaskVisible=$homeTaskVisible, clearedTask: $clearedTask wasVisible: $wasVisible")
        if (homeTaskVisible && task != null && window.mCarLauncherTaskId == task.taskId) {
            // The task is brought forward only when an embedded task id is recorded, since -1
            // means none.
            if (window.mTaskViewTaskId > -1) {
                window.maybeBringEmbeddedTaskToForeground()
            }
        } else if (homeTaskVisible && task != null && window.mTaskViewTaskId == task.taskId) {
            if (wasVisible) {
                window.maybeBringEmbeddedTaskToForeground()
            } else {
                // The as? cast gives null for any other view type, and showTask() is then skipped.
                val taskView = window.mTaskView as? CarTaskView
                taskView?.showTask()
            }
        }
    }
}
