/*
 * Shares one system TaskStackListener among any number of local listeners, registering it with
 * ActivityTaskManager only while the local list is non-empty. Of all task stack events, only focus
 * changes and restart attempts are forwarded, each posted to the main thread.
 */
package qin.car.api33.appcard

import android.app.ActivityManager
import android.app.ActivityTaskManager
import android.app.TaskStackListener
import android.os.Handler
import android.os.Looper

/**
 * One task stack listener registered with the system while any card listens; it hands the task
 * changes to the registered listeners on the main thread.
 */
class TaskStackChangeListeners private constructor() {
    private val listeners = mutableListOf<TaskStackListener>()
    private val handler = Handler(Looper.getMainLooper())

    private val systemListener = object : TaskStackListener() {
        override fun onTaskFocusChanged(taskId: Int, focused: Boolean) {
            // The list is copied before dispatch, so a listener may unregister itself while it is
            // being called.
            handler.post { listeners.toList().forEach { it.onTaskFocusChanged(taskId, focused) } }
        }

        override fun onActivityRestartAttempt(
            task: ActivityManager.RunningTaskInfo?, homeTaskVisible: Boolean,
            clearedTask: Boolean, wasVisible: Boolean,
        ) {
            handler.post {
                listeners.toList().forEach {
                    it.onActivityRestartAttempt(task, homeTaskVisible, clearedTask, wasVisible)
                }
            }
        }
    }

    fun registerTaskStackListener(listener: TaskStackListener) {
        if (listeners.contains(listener)) return
        // Checked before adding, so the system registration happens only for the first listener.
        if (listeners.isEmpty()) ActivityTaskManager.getService().registerTaskStackListener(systemListener)
        listeners.add(listener)
    }

    fun unregisterTaskStackListener(listener: TaskStackListener) {
        if (!listeners.remove(listener)) return
        // remove returns false for an unknown listener, which returns early and leaves the system
        // registration alone.
        if (listeners.isEmpty()) ActivityTaskManager.getService().unregisterTaskStackListener(systemListener)
    }

    companion object {
        private val instance = TaskStackChangeListeners()

        fun getInstance() = instance
    }
}
