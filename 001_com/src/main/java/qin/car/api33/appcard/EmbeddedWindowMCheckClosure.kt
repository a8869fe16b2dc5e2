/*
 * Gives the task view its match rule and a visibility hook. A task counts as the window's own when
 * its base activity package equals currentTask(). Once the view becomes visible, any pending
 * fixTask callback is cancelled.
 */
package qin.car.api33.appcard

import android.app.ActivityManager
import android.util.Log
import android.view.View

class EmbeddedWindowMCheckClosure internal constructor(private val window: EmbeddedWindow) : CarTaskView.ICheckTaskInfo {
    override fun check(taskInfo: ActivityManager.RunningTaskInfo): Boolean {
        return taskInfo.baseActivity?.packageName == window.currentTask()
    }
    override fun onWindowVisibilityChanged(taskView: CarTaskView, visibility: Int) {
        if (EmbeddedWindow.DEBUG) {
            Log.d(EmbeddedWindow.TAG, "onWindowVisibilityChanged taskView : $taskView  visibility: $visibility")
        }
        if (visibility == View.VISIBLE) {
            window.mHandler.removeCallbacks(window.fixTask)
        }
    }
}
