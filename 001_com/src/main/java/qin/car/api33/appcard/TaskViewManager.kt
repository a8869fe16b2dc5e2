/*
 * Holds one process-wide factory that initialize must set up before requireInstance is used.
 */
package qin.car.api33.appcard

import android.annotation.SuppressLint
import android.content.Context
import com.android.wm.shell.ShellTaskOrganizer
import com.android.wm.shell.TaskView
import com.android.wm.shell.common.SyncTransactionQueue

/**
 * Makes the app cards' task views: CarTaskViews in the context it was initialized with, sharing
 * one task organizer and one transaction queue.
 */
class TaskViewManager private constructor(private val context: Context) {
    private val organizer = ShellTaskOrganizer()
    private val syncQueue = SyncTransactionQueue()

    fun createTaskView(onCreate: (TaskView) -> Unit) {
        // Each call builds a new CarTaskView and hands it to onCreate synchronously, before
        // createTaskView returns.
        onCreate(CarTaskView(context, organizer, syncQueue))
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: TaskViewManager? = null

        fun initialize(context: Context) {
            // A second call replaces the instance with a new organizer and queue; views made
            // earlier keep the old ones.
            instance = TaskViewManager(context)
        }

        fun requireInstance(): TaskViewManager =
            instance ?: throw IllegalStateException("TaskViewManager is not initialized")
    }
}
