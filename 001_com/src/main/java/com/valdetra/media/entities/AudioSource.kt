package com.valdetra.media.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity

/**
 * 音频数据类
 * */
@Entity(tableName = "song")
class AudioSource : MediaSource {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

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

    /**
     * Its own CREATOR, so a parcel read back by class name gives an AudioSource, not a MediaSource.
     */
    companion object CREATOR : Parcelable.Creator<AudioSource> {
        override fun createFromParcel(parcel: Parcel): AudioSource {
            return AudioSource(parcel)
        }

        override fun newArray(size: Int): Array<AudioSource?> {
            return arrayOfNulls(size)
        }
    }
}
