/*
 * Coroutine body that hands a station and the bitmap held in an AtomicReference to an optional
 * callback.
 */
package com.valdetra.launcher.utils

import android.graphics.Bitmap
import com.valdetra.radio.entities.RadioStation
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

// Hands a resolved station and its icon to the caller's callback
internal class RadioResHandleRadioClosure1x1(
    private val callback: ((RadioStation?, Bitmap) -> Unit)?,
    private val station: RadioStation?,
    private val bitmap: AtomicReference<Bitmap?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The reference must hold a bitmap by now, or the !! throws.
        callback?.invoke(station, bitmap.get()!!)
    }
}
