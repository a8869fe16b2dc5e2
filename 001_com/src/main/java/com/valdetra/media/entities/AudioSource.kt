package com.valdetra.media.entities

import androidx.room.Entity

/**
 * 音频数据类
 * */
@Entity(tableName = "song")
class AudioSource : MediaSource() {

    /**
     * Returns an AudioSource, since Object.clone keeps the runtime class.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Identity is the file path alone, as defined in MediaSource.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }
}
