/*
 * Tracks on the shared AppCardApi33 whether the embedding surface exists, and mirrors that state
 * into the "persist.launcher.embedded_window" property plus suffix. It launches the app when the
 * surface appears after the task view is ready with no task.
 */
package qin.car.api33.appcard

import android.util.Log
import android.view.SurfaceHolder
import com.valdetra.utils.Utils

class AppCardApi33CallbackClosure internal constructor(private val api: AppCardApi33) :
    SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (AppCardApi33.DEBUG) {
            Log.d(AppCardApi33.TAG, "surfaceCreated")
        }
        api.isSurfaceCreated = true
        // Launch only once the task view is initialized and no embedded task id is held (-1), so a
        // recreated surface does not start a second task.
        if (api.mTaskViewReady && api.mTaskViewTaskId == -1) {
            api.launchApp()
        }
        Utils.writeSystemProperties("persist.launcher.embedded_window${api.mSuffix}", "true")
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (AppCardApi33.DEBUG) {
            Log.d(AppCardApi33.TAG, "surfaceChanged")
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        if (AppCardApi33.DEBUG) {
            Log.d(AppCardApi33.TAG, "surfaceDestroyed")
        }
        api.isSurfaceCreated = false
        /** 中止嵌入 */
        Utils.writeSystemProperties("persist.launcher.embedded_window${api.mSuffix}", "false")
    }

}
