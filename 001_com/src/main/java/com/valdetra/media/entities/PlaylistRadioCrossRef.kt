/*
 * Each row links one playlist to one radio row, keyed on the pair so a station appears at most
 * once per list. Both foreign keys cascade, so deleting or renumbering a playlist or radio row
 * deletes or updates its links too. MIGRATE_1_2 creates this same table by hand, so the two must
 * stay in step.
 */
package com.valdetra.media.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

@Entity(
    tableName = "PlaylistRadioCrossRef",
    primaryKeys = ["playlist_id", "_id"],
    foreignKeys = [
        ForeignKey(
            entity = PlayList::class,
            parentColumns = arrayOf("playlist_id"),
            childColumns = arrayOf("playlist_id"),
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = RadioSource::class,
            parentColumns = arrayOf("_id"),
            childColumns = arrayOf("_id"),
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )]
)
data class PlaylistRadioCrossRef(
    @ColumnInfo(name = "playlist_id")
    val listId: Int,
    @ColumnInfo(name = "_id")
    val radioId: Int
)
