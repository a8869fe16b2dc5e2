/*
 * Each call starts a new HandlerThread and returns a Handler that posts work onto its looper.
 */
package com.valdetra.launcher

import android.os.Handler
import android.os.HandlerThread

internal object LauncherModelWorkHandlerClosure2 : () -> Handler {
    override fun invoke(): Handler {
        return HandlerThread("launcher-model").also { it.start() }.let { Handler(it.looper) }
    }

}
