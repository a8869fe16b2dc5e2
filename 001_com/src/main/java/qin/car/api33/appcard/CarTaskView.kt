/*
 * TaskView subclass that reads the parent's private mTaskToken and mSurfaceCreated fields by
 * reflection. With them it queues WindowContainerTransactions that unhide, reorder or hide the
 * embedded task. It forwards visibility changes to an optional ICheckTaskInfo. Transactions are
 * queued only when a token exists and the surface is created.
 */
package qin.car.api33.appcard

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import android.view.View
import android.window.WindowContainerToken
import android.window.WindowContainerTransaction
import com.android.wm.shell.ShellTaskOrganizer
import com.android.wm.shell.TaskView
import com.android.wm.shell.common.SyncTransactionQueue
import syu.reflex.ReflexField

class CarTaskView(
    context: Context,
    organizer: ShellTaskOrganizer,
    syncQueue: SyncTransactionQueue,
) : TaskView(context, organizer, null, syncQueue) {

    private val mSyncQueue = syncQueue

    /**
     * Refreshed from the parent by reflection before each use; null while the parent has no task
     * token.
     */
    private var mTaskToken: WindowContainerToken? = null

    /**
     * Cleared in release so no callback reaches it after the view is released.
     */
    var mCheck:ICheckTaskInfo? = null

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // 获取 WindowContainerToken 方便sub window 操作
        mTaskToken = ReflexField<WindowContainerToken>(
            TaskView::class.java,
            "mTaskToken"
        ).getFieldValue(this)
        Log.e(AppCardApi33.TAG, "onWindowVisibilityChanged --- visibility: $visibility")
        // Unhide and move the task to the top only when visible; other visibility changes queue
        // nothing.
        if(visibility == View.VISIBLE && mTaskToken != null && isSurfaceCreated()){
            // 控制SubWinTask 显示 & 置顶
            val wct = WindowContainerTransaction()
            wct.setHidden(mTaskToken!!,false)
            wct.reorder(mTaskToken!!,true)
            mSyncQueue.queue(wct)
        }
        // The checker is told every visibility, not just VISIBLE, but only while the surface
        // exists.
        if(isSurfaceCreated()){
            mCheck?.onWindowVisibilityChanged(this,visibility)
        }
    }

    override fun release() {
        mCheck = null
        super.release()
    }

    interface ICheckTaskInfo{
        fun check(taskInfo: ActivityManager.RunningTaskInfo): Boolean
        fun onWindowVisibilityChanged(taskView: CarTaskView,visibility:Int)
    }

    /**
     * A missing field value counts as not created.
     */
    fun isSurfaceCreated() = ReflexField<Boolean>(TaskView::class.java, "mSurfaceCreated").getFieldValue(this) ?: false

    /**
     * Same unhide-and-reorder as the visible branch above, callable directly.
     */
    fun showTask() {
        mTaskToken = ReflexField<WindowContainerToken>(
            TaskView::class.java,
            "mTaskToken"
        ).getFieldValue(this)
        Log.e(AppCardApi33.TAG, "showTask --- mTaskToken: $mTaskToken")
        if (mTaskToken != null && isSurfaceCreated()) {
            // 控制SubWinTask 显示 & 置顶
            val wct = WindowContainerTransaction()
            wct.setHidden(mTaskToken!!, false)
            wct.reorder(mTaskToken!!, true)
            mSyncQueue.queue(wct)
        }
    }


    /**
     * Only toggles the hidden state, without reordering; visible=false hides the task.
     */
    fun setTaskVisible(visible: Boolean){
        mTaskToken = ReflexField<WindowContainerToken>(
            TaskView::class.java,
            "mTaskToken"
        ).getFieldValue(this)
        Log.e(AppCardApi33.TAG, "showTask --- mTaskToken: $mTaskToken")
        if (mTaskToken != null && isSurfaceCreated()) {
            // 控制SubWinTask 显示/隐藏
            val wct = WindowContainerTransaction()
            wct.setHidden(mTaskToken!!, !visible)
            mSyncQueue.queue(wct)
        }
    }

}
