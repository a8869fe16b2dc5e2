/*
 * Picks a random icon for the current freq, stores it in res.mFreqIcon, then on the main thread
 * passes it to every registered update listener.
 */
package com.valdetra.launcher.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

internal class RadioResUpdateFreqIconRunClosure1x1(
    private val res: RadioRes,
    private val freq: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        res.mFreqIcon = res.getRandomByFreq(freq.get().toString())
        CoroutineScope(Dispatchers.Main).launch {
            // The field is read again on the main thread, and when it is null no listener is
            // notified.
            val icon = res.mFreqIcon
            if (icon != null) {
                for (item in res.mUpdateFreqIcons)
                    item.onUpdate(icon)
            }
        }
    }
}
