/*
 * Reacts to system task-stack events. Focus changes update mFocused and can launch a missing
 * embedded app. Restart attempts of the launcher or embedded task bring the embedded task forward
 * or show it.
 */
package qin.car.api33.appcard

import android.app.ActivityManager
import android.app.TaskStackListener
import android.util.Log

class AppCardApi33MTaskStackListenerClosure internal constructor(private val api: AppCardApi33) : TaskStackListener() {
    override fun onTaskFocusChanged(taskId: Int, focused: Boolean) {
        if (AppCardApi33.DEBUG) {
            Log.e(
                AppCardApi33.TAG,
                " =====>>>  onTaskFocusChanged: taskId:$taskId focused: $focused mCarLauncherTaskId: ${api.mCarLauncherTaskId}"
            )
        }
        if (api.mTaskViewReady && api.isResumed) {
            // Focus counts only for the launcher's own task; any other task id, or focused=false,
            // clears it.
            api.mFocused = taskId == api.mCarLauncherTaskId && focused
            api.onFocusChanged(api.mFocused)
            if (AppCardApi33.DEBUG) {
                Log.e(
                    AppCardApi33.TAG,
                    "onTaskFocusChanged: mFocused=${api.mFocused}, mTaskViewTaskId=${api.mTaskViewTaskId}  onTaskFocusChanged:$taskId"
                )
            }
            // Launch only on gaining focus and only when no embedded task id is held.
            if (!api.mFocused) return
            if (api.mTaskViewTaskId == -1) {
                api.launchApp()
            }
        }
    }

    /**
     * @param task 被重启 或切换到前台的或 taskInfo
     * @param homeTaskVisible 桌面可见
     * @param clearedTask rootTask是否清除
     * @param wasVisible 进入前台前 是否可见
     */
    override fun onActivityRestartAttempt(
        task: ActivityManager.RunningTaskInfo?, homeTaskVisible: Boolean,
        clearedTask: Boolean,
        wasVisible: Boolean,
    ) {
        Log.d(
            AppCardApi33.TAG,
            "onActivityRestartAttempt mCarLauncherTaskId: ${api.mCarLauncherTaskId} mTaskViewTaskId: ${api.mTaskViewTaskId} task=${task?.taskId}, intent: ${task?.baseActivity}"
        )
        Log.d(
            AppCardApi33.TAG,
            "onActivityRestartAttempt: homeTaskVisible=$homeTaskVisible, clearedTask: $clearedTask wasVisible: $wasVisible"
        )
        // A restart of the embedded task while the home task is hidden is ignored.
        if (!homeTaskVisible && task?.let { api.mTaskViewTaskId == it.taskId } == true) {
            return
        }
        // If the launcher restarted with home visible, bring the embedded task forward when one
        // exists (id above -1).
        if (homeTaskVisible && task?.let { api.mCarLauncherTaskId == it.taskId } == true) {
            if (api.mTaskViewTaskId > -1) {
                api.maybeBringEmbeddedTaskToForeground()
            }
        } else if (homeTaskVisible && task?.let { api.mTaskViewTaskId == it.taskId } == true) {
            // If the embedded task restarted with home visible and was already visible, bring it
            // forward; otherwise unhide and reorder it through showTask. The safe cast skips this
            // for other TaskView types.
            if (wasVisible) {
                api.maybeBringEmbeddedTaskToForeground()
            } else {
                (api.mTaskView as? CarTaskView)?.showTask()
            }
        }
    }
}
