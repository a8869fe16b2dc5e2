package com.valdetra.media.entities

/**
 * Radios of one playlist.
 */
data class PlayListWithRadios(
    var list: PlayList,
    var radios: List<RadioSource> = mutableListOf()
)
