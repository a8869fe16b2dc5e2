/*
 * Runnable that, while MediaManager.DEBUG is set, logs the current display id and media app
 * package twice. The first entry adds the Id3 under TAG, and the second adds the play time under
 * TAG with a hyphen appended.
 */
package com.valdetra.launcher.media

import android.util.Log

class MediaManagerOnCreateDebugRunnerClosure : Runnable {
    override fun run() {
        if (MediaManager.DEBUG) {
            Log.e(
                MediaManager.TAG,
                " Media Info : " + MediaManager.mDisplayId.value + " - " + (MediaManager.mMediaApp.value?.packageName) + "-" + MediaManager.mId3.value
            )
        }
        if (MediaManager.DEBUG) {
            Log.e(
                MediaManager.TAG + "-",
                " Media Info : " + MediaManager.mDisplayId.value + " - " + (MediaManager.mMediaApp.value?.packageName) + "-" + MediaManager.mPlayTime.value
            )
        }
    }
}
