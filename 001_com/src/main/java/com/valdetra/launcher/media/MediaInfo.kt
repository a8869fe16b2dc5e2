/*
 * Holds one snapshot of media state: track metadata, play time, cover icon and source app.
 * Equality compares id3, mediaApp and playTime but ignores icon. isValid depends only on id3, and
 * isValidTime also needs a valid playTime.
 */
package com.valdetra.launcher.media

import android.graphics.drawable.Drawable

data class MediaInfo(
    var id3: Id3 = Id3(playState = 0),
    var playTime: PlayTime = PlayTime(),
    var icon: Drawable? = null,
    val mediaApp: MediaApp = MediaApp()
) {
    override fun equals(other: Any?): Boolean {
        return if (other is MediaInfo) {
            id3 == other.id3 && mediaApp == other.mediaApp && playTime == other.playTime
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return ("$mediaApp" + "-" + "$id3").hashCode()
    }

    fun isValid(): Boolean {
        return id3.isValid()
    }

    fun isValidTime(): Boolean {
        return isValid() && playTime.isValid()
    }

    override fun toString(): String {
        return "MediaInfo: id3 = $id3 time: $playTime - icon: $icon  ${mediaApp}"
    }
}
