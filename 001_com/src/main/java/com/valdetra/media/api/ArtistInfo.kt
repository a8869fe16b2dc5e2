/*
 * Artist grouping of media sources; two ArtistInfo objects are equal when names match.
 */
package com.valdetra.media.api

open class ArtistInfo : MediaGroup() {
    var name: String = ""

    override fun equals(other: Any?): Boolean {
        if (other is ArtistInfo) {
            return other.name == name
        }
        return super.equals(other)
    }
}
