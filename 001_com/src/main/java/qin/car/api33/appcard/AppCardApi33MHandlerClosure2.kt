/*
 * Factory that returns a new Handler bound to the main looper on each call.
 */
package qin.car.api33.appcard

import android.os.Handler
import android.os.Looper

internal object AppCardApi33MHandlerClosure2 : () -> Handler {
    override fun invoke(): Handler =
        Handler(Looper.getMainLooper())

}
