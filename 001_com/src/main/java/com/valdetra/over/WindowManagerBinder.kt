/*
 * A Binder wrapping a WindowManagerService and forwarding each call straight to it. FloatManager
 * casts the bound IBinder to this type, so within one process these are plain method calls, not
 * IPC.
 */
package com.valdetra.over

import android.os.Binder
import android.view.Gravity
import android.view.WindowManager

class WindowManagerBinder(private val service: WindowManagerService) : Binder() {

    fun findWindowByName(name: String): IWindow? {
        return service.findWindowByName(name)
    }

    val windowManager: WindowManager
        get() = service.mWindowManager

    fun addWindow(name: String, window: FloatWindow) {
        service.addWindow(name, window)
    }

    fun makeLayoutParam(
        gravity: Int = Gravity.TOP or Gravity.START,
        flags: Int? = null,
        width: Int? = null,
        height: Int? = null,
        x: Int? = null,
        y: Int? = null
    ): WindowManager.LayoutParams {
        return service.makeLayoutParam(gravity, flags, width, height, x, y)
    }
}
