/*
 * Keeps a named registry of overlay windows and builds the layout parameters used to place them
 * over other apps. Both the window manager and the map are created on first use. Windows are
 * stored under a caller-chosen name and found again by that name. Binding to the service returns a
 * binder that wraps this instance.
 */
package com.valdetra.over

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager

open class WindowManagerService : Service() {

    val mWindowManager: WindowManager by lazy {
        getSystemService(WINDOW_SERVICE) as WindowManager
    }

    //Map可以确保在迭代的时候按照元素的插入顺序进行
    val mWindows: MutableMap<String, IWindow> by lazy {
        mutableMapOf<String, IWindow>()
    }

    /**
     * Storing a window under a name already present replaces the earlier window.
     */
    fun addWindow(name: String, window: FloatWindow) {
        mWindows[name] = window
    }

    fun findWindowByName(name: String): IWindow? {
        return mWindows[name]
    }

    /**
     * Any null argument leaves that LayoutParams default untouched. A non-null flags value
     * replaces the whole default set rather than adding to it.
     */
    fun makeLayoutParam(
        gravity: Int = Gravity.START or Gravity.TOP,
        flags: Int? = null,
        width: Int? = null,
        height: Int? = null,
        x: Int? = null,
        y: Int? = null
    ): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            this.flags = flags ?: (
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                    or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            format = PixelFormat.TRANSLUCENT
            this.gravity = gravity
            width?.let { this.width = it }
            height?.let { this.height = it }
            x?.let { this.x = it }
            y?.let { this.y = it }
        }
    }

    override fun onBind(intent: Intent): IBinder = WindowManagerBinder(this)

}
