/*
 * Observes radio provider changes for a RadioContent and hands the refresh to its handler.
 */
package com.valdetra.launcher.style.media.content

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.util.Log
import com.valdetra.radio.provider.RadioProviderUtils

// Logs the local stations and schedules a refresh of the channel list and title.
class RadioContentHandleLocalAssertClosure2x1(
    private val content: RadioContent, handler: Handler?
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        Log.e("Home-", "----Radio onChange")
        RadioProviderUtils.queryLocalAssert(content.requireContext().contentResolver)
            .forEach {
            Log.e("Home-", "----Local Assert station: $it")
        }
        // Removing a pending callback before posting debounces bursts, so several changes within
        // 300 ms cause one refresh 300 ms after the last change.
        content.mH?.removeCallbacks(content.channelsChanged)
        content.mH?.postDelayed(content.channelsChanged, 300)
        content.mH?.removeCallbacks(content.updateTitle)
        content.mH?.postDelayed(content.updateTitle, 300)
    }

    /**
     * By ContentObserver's default this also reaches onChange(selfChange).
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
    }
}
