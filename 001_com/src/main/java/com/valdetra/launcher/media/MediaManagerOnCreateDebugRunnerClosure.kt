package com.valdetra.launcher.media

import android.util.Log

/**
 * Logs the current display id, package and state only when DEBUG is set; otherwise nothing
 * happens.
 */
class MediaManagerOnCreateDebugRunnerClosure : Runnable {
    override fun run() {
        if (MultiMessageCatcher.DEBUG) {
            Log.e(
                MultiMessageCatcher.TAG,
                " Media Info : " + MultiMessageCatcher.mDisplayId.value + " - " + (MultiMessageCatcher.mMediaApp.value?.packageName) + "-" + MultiMessageCatcher.mId3.value
            )
        }
        if (MultiMessageCatcher.DEBUG) {
            // The tag gets a trailing dash so playtime lines can be told apart from id3 lines.
            Log.e(
                MultiMessageCatcher.TAG + "-",
                " Media Info : " + MultiMessageCatcher.mDisplayId.value + " - " + (MultiMessageCatcher.mMediaApp.value?.packageName) + "-" + MultiMessageCatcher.mPlayTime.value
            )
        }
    }
}
