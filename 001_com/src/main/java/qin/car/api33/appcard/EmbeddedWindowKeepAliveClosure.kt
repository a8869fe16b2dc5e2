/*
 * Periodically checks that the task embedded in the window's task view is still running, and
 * relaunches it when it is gone. Each run reads up to 100 running tasks and keeps those whose base
 * activity package equals window.currentTask(). The task counts as alive only if one of those
 * tasks has the recorded mTaskViewTaskId. When it is not alive, the id is reset to -1 and
 * launchTask() is called. The closure then reposts itself on window.mHandler.
 */
package qin.car.api33.appcard

import android.app.ActivityManager
import android.app.ActivityTaskManager
import android.os.SystemClock
import android.util.Log

class EmbeddedWindowKeepAliveClosure internal constructor(private val window: EmbeddedWindow) : Runnable{
    var launch = false
    override fun run() {
        Log.d(
            EmbeddedWindow.TAG,
            "keepAlive activityReady=${window.mTaskViewReady}, started=${window.mIsResumed}, mTaskViewTaskId: ${window.mTaskViewTaskId}  isResumed: ${window.isResumed()}"
        )
        // Returning here also skips the repost at the end, so the checks stop until something
        // posts this runnable again.
        if (!window.mTaskViewReady) {
            return
        }
        val activityTaskManager = window.requireActivity().getSystemService(ActivityTaskManager::class.java)
        val recentTasks: List<ActivityManager.RunningTaskInfo> = activityTaskManager.getTasks(100)
        Log.d(EmbeddedWindow.TAG, " keepAlive runningTask size : ${recentTasks.size}")
        if (recentTasks.isNotEmpty()) {
            val findTask = recentTasks.filter {
                it.baseActivity?.packageName == window.currentTask()
            }
            var found = false
            var isAlive = false

            if (findTask.isNotEmpty()) {
                found = findTask.any {
                    it.baseActivity?.packageName == window.currentTask()
                }
                isAlive = found && findTask.any {
                    // -1 means no embedded task is recorded, so no running task can match it.
                    if (window.mTaskViewTaskId == -1) {
                        false
                    } else {
                        it.taskId == window.mTaskViewTaskId
                    }
                }
            }

            Log.d(EmbeddedWindow.TAG, " keepAlive runningTask size : ${recentTasks.size} found: $found isAlive: $isAlive")
            if (!isAlive && window.mTaskViewReady) {
                // The id is cleared before relaunching, so the task view's callbacks can record
                // the new task's id.
                window.mTaskViewTaskId = -1
                Log.d(
                    EmbeddedWindow.TAG,
                    " keepAlive activityReady = ${window.mTaskViewReady} ==>> fix Task = ${window.currentTask()} "
                )
                window.launchTask()
            }
        }
        // Removing pending copies first leaves exactly one scheduled check. For example, at 90 s
        // after boot the next check runs 8 s later, and at 150 s it runs 4 s later.
        window.mHandler.removeCallbacks(this)
        // Check less often during the first two minutes after boot
        window.mHandler.postDelayed(this, if (SystemClock.elapsedRealtime() < 120000) 8000 else 4000)
    }
}
