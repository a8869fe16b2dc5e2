/*
 * Holds one track's title, artist and album with its playback state, compared field by field.
 */
package com.valdetra.launcher.media

import com.valdetra.utils.Utils

data class Id3(
    var title: String = "",
    var artist: String = "",
    var album: String = "",
    var playState: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (other is Id3) {
            // Any non-Id3 falls to identity comparison, so it is never equal.
            return title == other.title && Utils.equals(other.album, album)
                    && Utils.equals(other.artist, artist) && other.playState == playState
        }
        return super.equals(other)
    }

    /**
     * Only the title counts; empty artist or album still passes.
     */
    fun isValid() = title.isNotEmpty()
    override fun toString(): String {
        return "Id3: $title - $artist - $album  time: playState: $playState  "
    }
}
