/*
 * Callback that receives an InfoIndex key and its InfoCatcher and logs the catcher stored in
 * mediaManager.catchers for that key; the passed value itself is never read.
 */
package com.valdetra.launcher.media

import android.util.Log

internal class MediaManagerUpdateNotificationPostClosure5(private val mediaManager: MediaManager) :
    Function2<MediaManager.InfoIndex, InfoCatcher, Unit> {
    override operator fun invoke(key: MediaManager.InfoIndex, value: InfoCatcher) {
        Log.e(
            MediaManager.TAG,
            " ------  updateNotificationPost 02 mediaEntry :" + key + " - playbackState: " + mediaManager.catchers.get(
                key
            )
        )
    }
}
