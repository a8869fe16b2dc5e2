/*
 * Room row for the list table, holding a playlist's title, favorite flag, creation date and
 * playing position.
 */
package com.valdetra.media.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.sql.Date

@Entity(tableName = "list")
data class PlayList(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "playlist_id")
    var id: Int = 1,
    @ColumnInfo(name = "title")
    var title: String = "",
    @ColumnInfo(name = "favorite")
    var favorite: Boolean,
    @ColumnInfo(name = "creation")
    var creation: Date,
    var playingIndex: Int
) {
    /**
     * Starts out referring to the same Date object as creation, and changes only when it is
     * reassigned.
     */
    var updateTime = creation
}
