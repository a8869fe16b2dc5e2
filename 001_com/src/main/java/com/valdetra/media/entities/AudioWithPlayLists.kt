package com.valdetra.media.entities

import androidx.room.Junction
import androidx.room.Relation

/**
 * 音频包括哪些播放列表
 * */
data class AudioWithPlayLists(
    val song: AudioSource,
    @Relation(
        parentColumn = "_id",
        entityColumn = "playlist_id",
        associateBy = Junction(PlaylistAudioCrossRef::class)
    )
    val lists: List<PlayList>
)
