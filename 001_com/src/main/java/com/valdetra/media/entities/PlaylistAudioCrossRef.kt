/*
 * Each row links one playlist id to one song id. The composite primary key keeps a song from being
 * linked twice to the same list.
 */
package com.valdetra.media.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * 播放列表和音频的桥接
 * */
@Entity(
    tableName = "PlaylistAudioCrossRef",
    primaryKeys = ["playlist_id", "_id"],
    foreignKeys = [
        ForeignKey(
            entity = PlayList::class,
            parentColumns = ["playlist_id"],
            childColumns = ["playlist_id"]
        ),
        ForeignKey(
            entity = AudioSource::class,
            parentColumns = ["_id"],
            childColumns = ["_id"]
        )]
)
/**
 * Unlike the radio cross-reference, these foreign keys name no delete or update action, so links
 * are not removed when their playlist or song is deleted.
 */
data class PlaylistAudioCrossRef(
    @ColumnInfo(name = "playlist_id")
    val listId: Int,
    @ColumnInfo(name = "_id")
    val audioId: Int
)
