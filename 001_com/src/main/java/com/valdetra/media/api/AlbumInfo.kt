/*
 * Album grouping of media sources; equality compares only the album string, ignoring artist.
 */
package com.valdetra.media.api

open class AlbumInfo : MediaGroup() {
    var album: String = ""
    var artist: String = ""

    override fun equals(other: Any?): Boolean {
        if (other is AlbumInfo) {
            return other.album == album
        }
        return super.equals(other)
    }
}
