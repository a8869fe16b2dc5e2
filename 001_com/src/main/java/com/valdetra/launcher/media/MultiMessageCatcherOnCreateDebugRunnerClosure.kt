/*
 * Logs a snapshot of the catcher's shared companion values, only when DEBUG is set. The display
 * id, media app package and ID3 info are logged under TAG, and the play time under TAG with a dash
 * appended.
 */
package com.valdetra.launcher.media

import android.util.Log
import com.valdetra.launcher.media.MultiMessageCatcher.Companion.DEBUG
import com.valdetra.launcher.media.MultiMessageCatcher.Companion.TAG
import com.valdetra.launcher.media.MultiMessageCatcher.Companion.mDisplayId
import com.valdetra.launcher.media.MultiMessageCatcher.Companion.mId3
import com.valdetra.launcher.media.MultiMessageCatcher.Companion.mMediaApp
import com.valdetra.launcher.media.MultiMessageCatcher.Companion.mPlayTime

class MultiMessageCatcherOnCreateDebugRunnerClosure : Runnable {
    override fun run() {
        if (DEBUG) {
            // Any value not yet set is read as null and appears as the text "null" in the message.
            Log.e(
                TAG,
                (" Media Info : "
                        + mDisplayId.value + " - "
                        + mMediaApp.value?.packageName + "-"
                        + mId3.value)
            )
        }
        // The different tag keeps the play-time line apart from the first line in filtered logs.
        if (DEBUG) {
            Log.e(
                TAG + "-",
                (" Media Info : "
                        + mDisplayId.value + " - "
                        + (mMediaApp.value?.packageName ?: null) + "-"
                        + mPlayTime.value)
            )
        }
    }
}
