/*
 * Pairs a playlist row with the songs that Room joins to it through PlaylistAudioCrossRef. Songs
 * can also be added to this in-memory list without touching the database.
 */
package com.valdetra.media.entities

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Junction
import androidx.room.Relation

/**
 * 一个播放列表对应的所有歌曲
 * */
data class PlayListWithAudios(
    @Embedded
    var list: PlayList,
    @Relation(parentColumn = "playlist_id", entityColumn = "_id", associateBy = Junction(PlaylistAudioCrossRef::class))
    var audios: MutableList<AudioSource> = mutableListOf(),
) {

    @Ignore
    var songOfNum = audios.size

    /**
     * Returns the song's index. For a list of 3, a new song is appended at index 3, a song whose
     * path is already at index 1 gives 1, and a failed add gives -1.
     */
    fun addSong(song: AudioSource): Int {
        if (!audios.contains(song) && audios.add(song)) {
            songOfNum = audios.size
            return songOfNum - 1
        }

        return if (audios.contains(song)) audios.indexOf(song)
        else -1
    }

    fun isEmpty() = audios.isEmpty().not()
}
