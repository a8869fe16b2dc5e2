/*
 * Periodic check, rescheduled every 4000 ms on the shared handler, that scans up to 100 running
 * tasks for the embedded one and relaunches the app once it is gone.
 */
package qin.car.api33.appcard

import android.app.ActivityTaskManager
import android.util.Log

class AppCardApi33KeepAliveClosure internal constructor(private val api: AppCardApi33) :  Runnable {
    var launch = false
    override fun run() {
        Log.d(
            AppCardApi33.TAG,
            "keepAlive activityReady=${api.mTaskViewReady}, started=${api.mIsResumed}, mTaskViewTaskId: ${api.mTaskViewTaskId}  isResumed: ${api.isResumed}"
        )
        // Returning here skips the reschedule at the end, so the loop stops until something posts
        // it again.
        if (!api.mTaskViewReady) return
        val runningTask =
            api.requireActivity().getSystemService(ActivityTaskManager::class.java)!!
                .getTasks(100)
        Log.d(
            AppCardApi33.TAG,
            " keepAlive runningTask size : ${runningTask.size}"
        )
        var isAlive = false
        if (runningTask.isNotEmpty()) {
            for (task in runningTask) {
                Log.d(
                    AppCardApi33.TAG,
                    " Task : ${task.baseActivity?.packageName} -- taskId = ${task.taskId} mTaskViewTaskId : ${api.mTaskViewTaskId}"
                )
                // Overwritten on each pass; only a task whose package matches defLaunchApp and
                // whose id equals a held (not -1) mTaskViewTaskId counts.
                isAlive =
                    task.baseActivity?.packageName == api.defLaunchApp() && api.mTaskViewTaskId != -1 && task.taskId == api.mTaskViewTaskId
                if (isAlive) {
                    break
                }
            }
            Log.d(
                AppCardApi33.TAG, " keepAlive runningTask size : ${runningTask.size} isAlive: $isAlive"
            )
            // The id is reset to -1 before launching, matching the -1 checks other callbacks use
            // to decide to launch.
            if (!isAlive && api.mTaskViewReady) {
                api.mTaskViewTaskId = -1
                Log.d(
                    AppCardApi33.TAG, " keepAlive activityReady = ${api.mTaskViewReady} ==>> fix Task = ${api.defLaunchApp()} "
                )
                api.launchApp()
            }
        }
        // Removing first keeps at most one pending copy queued; an empty task list skips the
        // relaunch but still reschedules.
        api.mHandler.removeCallbacks(this)
        api.mHandler.postDelayed(this, 4000)
    }

}
