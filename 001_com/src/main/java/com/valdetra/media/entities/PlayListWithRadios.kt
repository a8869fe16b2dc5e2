/*
 * Pairs a playlist row with the radio rows that Room joins to it through the PlaylistRadioCrossRef
 * table.
 */
package com.valdetra.media.entities

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class PlayListWithRadios(
    @Embedded
    var list: PlayList,
    @Relation(parentColumn = "playlist_id", entityColumn = "_id", associateBy = Junction(PlaylistRadioCrossRef::class))
    var radios: List<RadioSource> = mutableListOf()
)
