package com.valdetra.media.entities

/**
 * 一个播放列表对应的所有歌曲
 * */
data class PlayListWithAudios(
    var list: PlayList,
    var audios: MutableList<AudioSource> = mutableListOf(),
) {

    /**
     * Set from audios at construction and refreshed only by addSong.
     */
    var songOfNum = audios.size

    /**
     * Returns the new index when the song is added, its current index if already present by path,
     * else -1.
     */
    fun addSong(song: AudioSource): Int {
        if (!audios.contains(song) && audios.add(song)) {
            songOfNum = audios.size
            return songOfNum - 1
        }

        return if (audios.contains(song)) audios.indexOf(song)
        else -1
    }

    /**
     * Returns true when the list has songs.
     */
    fun isEmpty() = audios.isEmpty().not()
}
