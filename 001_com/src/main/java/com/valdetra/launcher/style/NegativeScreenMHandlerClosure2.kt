/*
 * Creates a new Handler bound to the main looper, so work posted to it runs on the UI thread.
 */
package com.valdetra.launcher.style

import android.os.Handler
import android.os.Looper

internal object NegativeScreenMHandlerClosure2 : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
