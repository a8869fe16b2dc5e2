/*
 * Starts a new HandlerThread named adas_work on each call and returns a Handler on its looper, so
 * posted work runs off the main thread.
 */
package com.valdetra.launcher.style

import android.os.Handler
import android.os.HandlerThread

internal object StyleAdasMHandlerClosure2 : () -> Handler {
    override fun invoke(): Handler {
        val thread = HandlerThread("adas_work")
        thread.start()
        return Handler(thread.looper)
    }
}
