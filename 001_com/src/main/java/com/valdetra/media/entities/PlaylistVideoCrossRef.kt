package com.valdetra.media.entities

import androidx.room.Entity

/**
 * 播放列表和视频的桥接
 * */
@Entity(primaryKeys = ["listId", "videoId"])
data class PlaylistVideoCrossRef(
    val listId: Int,
    val videoId: Int
)
