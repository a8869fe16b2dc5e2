/*
 * Matches a task to the embedded app by its base activity package, and cancels a pending fixTask
 * relaunch once the task view becomes visible.
 */
package qin.car.api33.appcard

import android.app.ActivityManager
import android.util.Log
import android.view.View

class AppCardApi33MCheckClosure internal constructor(private val api: AppCardApi33) : CarTaskView.ICheckTaskInfo {
    override fun check(taskInfo: ActivityManager.RunningTaskInfo): Boolean {
        val baseActivity = taskInfo.baseActivity
        return baseActivity?.packageName == api.defLaunchApp()
    }

    override fun onWindowVisibilityChanged(taskView: CarTaskView, visibility: Int) {
        if (AppCardApi33.DEBUG) {
            Log.d(
                AppCardApi33.TAG,
                "onWindowVisibilityChanged taskView : $taskView  visibility: $visibility"
            )
        }
        // Only VISIBLE cancels; other visibilities leave any posted fixTask in place.
        if (visibility == View.VISIBLE) {
            api.mHandler.removeCallbacks(api.fixTask)
        }
    }


}
