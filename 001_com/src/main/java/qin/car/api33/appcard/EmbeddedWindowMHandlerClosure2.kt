/*
 * Supplies a Handler on the main looper, so posted work runs on the main thread.
 */
package qin.car.api33.appcard

import android.os.Handler
import android.os.Looper

internal object EmbeddedWindowMHandlerClosure2 : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
