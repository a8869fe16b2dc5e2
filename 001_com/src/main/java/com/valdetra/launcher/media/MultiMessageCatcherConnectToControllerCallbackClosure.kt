/*
 * Watches one media session for a given package and display, passing metadata and playback-state
 * changes on to a MultiMessageCatcher. The other callbacks only log when DEBUG is set.
 */
package com.valdetra.launcher.media

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.util.Log
import com.valdetra.launcher.media.MultiMessageCatcher.Companion.DEBUG
import com.valdetra.launcher.media.MultiMessageCatcher.Companion.TAG

class MultiMessageCatcherConnectToControllerCallbackClosure(
    private val packageName: String,
    private val catcher: MultiMessageCatcher,
    private val displayId: Int
) : MediaController.Callback() {
    override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
        super.onAudioInfoChanged(info)
        if (DEBUG) {
            Log.e(TAG, "Second ------  onAudioInfoChanged $packageName")
        }
    }

    override fun onExtrasChanged(extras: Bundle?) {
        super.onExtrasChanged(extras)
        if (DEBUG) {
            Log.e(TAG, "Second ------  onExtrasChanged $packageName")
        }
    }

    override fun onMetadataChanged(metadata: MediaMetadata?) {
        super.onMetadataChanged(metadata)
        if (DEBUG) {
            Log.e(TAG, "Second ------  onMetadataChanged $packageName")
        }
        // Metadata is forwarded even when it is null.
        catcher.handleMetaData(packageName, metadata)
    }

    override fun onPlaybackStateChanged(state: PlaybackState?) {
        super.onPlaybackStateChanged(state)
        if (DEBUG) {
            Log.e(TAG, "Second ------  onPlaybackStateChanged $packageName")
        }
        // A pending checkProgress run is cancelled if this session is playing. It is also
        // cancelled if this is the session the catcher tracks, matched on both package and
        // display. A state that is not playing from any other session leaves it scheduled.
        if (state != null && state.state == PlaybackState.STATE_PLAYING) {
            catcher.mHandler.removeCallbacks(catcher.checkProgress)
        } else if (catcher.mediaEntry?.key?.packageName == packageName
            && catcher.mediaEntry?.key?.displayId == displayId
        ) {
            catcher.mHandler.removeCallbacks(catcher.checkProgress)
        }
        // The catcher receives every state, including null, after the cancellation above.
        catcher.handlePlaybackState(packageName, state, displayId)
    }

    override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
        super.onQueueChanged(queue)
        if (DEBUG) {
            Log.e(TAG, "Second ------  onQueueChanged $packageName")
        }
    }
}
