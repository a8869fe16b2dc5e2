/*
 * Pairs a playlist with its videos; addSong appends a video only when it is absent and keeps
 * videoOfNum equal to the list size.
 */
package com.valdetra.media.entities

/**
 *
 * @description 具有联系视频的播放列表类，存放视频信息
 *
 */
data class PlaylistWithVideo(var list: PlayList, var videos: MutableList<VideoSource> = mutableListOf()) {
    var videoOfNum = videos.size

    /**
     * Returns the new video's index, for example 2 when a third video is added; a video already in
     * the list returns its existing index, and a failed add returns -1.
     */
    fun addSong(video: VideoSource): Int {
        return if (!videos.contains(video)) {
            if (videos.add(video)) {
                videoOfNum = videos.size
                videoOfNum - 1
            } else
                -1
        } else
            videos.indexOf(video)
    }

    fun isEmpty(): Boolean {
        return videos.isNotEmpty()
    }
}
