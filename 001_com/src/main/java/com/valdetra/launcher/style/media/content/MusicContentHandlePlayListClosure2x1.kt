/*
 * Listens for content changes and reschedules the owning MusicContent's updateRunner on its
 * handler mH, 300 ms later, so a burst of notifications yields one refresh; nothing is scheduled
 * when mH is null.
 */
package com.valdetra.launcher.style.media.content

import android.database.ContentObserver
import android.os.Handler
import android.util.Log

class MusicContentHandlePlayListClosure2x1(
    private val content: MusicContent,
    handler: Handler?
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // Debounce: drop any pending refresh and schedule a new one
        content.mH?.removeCallbacks(content.updateRunner)
        content.mH?.postDelayed(content.updateRunner, 300L)
        Log.e("Home", " ---------------->> music handlePlayList")
    }
}
