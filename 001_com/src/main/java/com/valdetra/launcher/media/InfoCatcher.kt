/*
 * Collects what a remote media client reports through RemoteController callbacks into one mutable
 * record: track text and play state in id3, duration and position in playTime, artwork in icon,
 * and the source in mediaApp. Metadata updates overwrite the id3 text, duration and icon; playback
 * updates overwrite play state and, in the four-argument form, position. Fields are changed in
 * place, so anyone holding this object sees updates without a new instance.
 */
package com.valdetra.launcher.media

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataEditor
import android.media.MediaMetadataRetriever
import android.media.RemoteController
import android.media.session.PlaybackState
import android.util.Log

data class InfoCatcher constructor(

    var id3: Id3 = Id3(playState = PlaybackState.STATE_NONE),
    var playTime: PlayTime = PlayTime(),
    var icon: Drawable? = null,
    val mediaApp: MediaApp = MediaApp(),
) : RemoteController.OnClientUpdateListener {

    override fun onClientChange(clearing: Boolean) {
        if (MediaManager.DEBUG) Log.e(MediaManager.TAG, " == $this  called onClientChange")
    }

    /**
     * A null editor changes nothing; otherwise each key missing from the metadata resets its field
     * to "" rather than keeping the old track's value.
     */
    override fun onClientMetadataUpdate(metadataEditor: RemoteController.MetadataEditor?) {
        metadataEditor?.apply {
            id3.apply {
                title = getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "")
                artist = getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "")
                album = getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "")
            }

            // Duration becomes -1 when the client reports none.
            playTime.duration = getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1L)

            val artwork = getBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, null)
            // Metadata without artwork sets icon to null, clearing the previous track's picture.
            icon = artwork?.let { BitmapDrawable(it) }

            if (MediaManager.DEBUG) Log.e(
                MediaManager.TAG,
                " ------  handleMetadataEditor(metadataEditor)\n" +
                        "            $id3\n" +
                        "            $playTime\n" +
                        "            bitmap : " + icon
            )
        }
        if (MediaManager.DEBUG) Log.e(MediaManager.TAG, " == $this  called onClientMetadataUpdate")


    }

    /**
     * Updates only the play state; the stored position stays as it was.
     */
    override fun onClientPlaybackStateUpdate(state: Int) {
        id3.apply {
            playState = state
        }
        if (MediaManager.DEBUG) Log.e(MediaManager.TAG, " == $this  called onClientPlaybackStateUpdate")

    }

    /**
     * Records the new state and the reported position in playTime.currentTimeMs.
     */
    override fun onClientPlaybackStateUpdate(
        state: Int,
        stateChangeTimeMs: Long,
        currentPosMs: Long,
        speed: Float
    ) {
        id3.apply {
            playState = state
        }
        playTime.currentTimeMs = currentPosMs
        if (MediaManager.DEBUG) Log.e(MediaManager.TAG, " == $this  called onClientPlaybackStateUpdate")

    }

    override fun onClientTransportControlUpdate(transportControlFlags: Int) {
        if (MediaManager.DEBUG) Log.e(MediaManager.TAG, " == $this  called onClientTransportControlUpdate")
    }

    override fun equals(other: Any?): Boolean {
        if (other is MediaInfo) {
            return id3 == other.id3
                    && mediaApp == other.mediaApp
                    && playTime == other.playTime
        }
        return super.equals(other)
    }

    /**
     * Built from the text forms of mediaApp and id3, so playTime and icon do not affect the hash.
     */
    override fun hashCode(): Int {
        return "$mediaApp-$id3".hashCode()
    }

    fun isValid() = id3.isValid()

    /**
     * Needs both a title and a playTime that passes its own check.
     */
    fun isValidTime() = id3.isValid() && playTime.isValid()

    override fun toString(): String {
        return "MediaInfo: id3 = $id3 time: $playTime - icon: $icon  $mediaApp"
    }
}
