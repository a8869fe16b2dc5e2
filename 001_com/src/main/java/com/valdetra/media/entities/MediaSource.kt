/*
 * Base record for one media file, whose fields become Room columns in subclasses such as
 * AudioSource. It can be sent between components as a Parcelable and copied with clone. Two
 * records count as equal when their path matches, whatever their other fields hold. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. albumCover opens the file at path on every read.
 */
package com.valdetra.media.entities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import java.io.IOException

open class MediaSource() :
    Parcelable,
    Cloneable {
    // 列标题
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "_id")
    var id: Int? = null

    @ColumnInfo(name = "title")
    var title: String? = null

    @ColumnInfo(name = "displayName")
    var displayName: String? = null

    @ColumnInfo(name = "artist")
    var artist: String? = null

    @ColumnInfo(name = "album")
    var album: String? = null

    /**
     * Serves both as the equality key in equals and as the data source that albumCover opens.
     */
    @ColumnInfo(name = "path")
    var path: String = ""

    @ColumnInfo(name = "folder")
    var folder: String = ""

    @ColumnInfo(name = "duration")
    var duration: Int = -1

    @ColumnInfo(name = "favorite")
    var favorite: Boolean = false

    @ColumnInfo(name = "length")
    var length: Long = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        displayName = parcel.readString()
        artist = parcel.readString()
        album = parcel.readString()
        // Read with !!, so a parcel holding null here throws. writeToParcel never writes null for
        // path or folder, because both are non-null properties.
        path = parcel.readString()!!
        folder = parcel.readString()!!
        duration = parcel.readInt()
        // favorite travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        favorite = parcel.readByte() != 0.toByte()
        length = parcel.readLong()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    @Throws(CloneNotSupportedException::class)
    fun copy(): MediaSource {
        return clone() as MediaSource
    }

    open val albumCover: Bitmap?
        @Throws(IOException::class)
        get() {
            // Each read builds a new retriever, decodes the embedded picture and releases the
            // retriever, so callers should keep the Bitmap instead of reading this property
            // repeatedly.
            val metadataRetriever =
                MediaMetadataRetriever()
            metadataRetriever.setDataSource(path)
            Log.e(
                "music",
                "----------------->>  getAlbumCover path: $path  ---------------------"
            )
            val cover = metadataRetriever.embeddedPicture
            // A file with no embedded picture gives null here rather than an empty Bitmap.
            val bmp = if (cover == null) null
            else BitmapFactory.decodeByteArray(
                cover,
                0,
                cover.size
            )
            metadataRetriever.release()
            return bmp
        }

    /**
     * Records with ids 1 and 2 that both have path "/music/a.mp3" are equal, so list lookups such
     * as contains and indexOf match on path alone.
     */
    override fun equals(other: Any?): Boolean {
        return if (other === this) true
        else if (other is MediaSource) path == other.path
        else super.equals(other)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Throws if id is still null, so only records that have an id can be parcelled.
        parcel.writeInt(id!!)
        parcel.writeString(title)
        parcel.writeString(displayName)
        parcel.writeString(artist)
        parcel.writeString(album)
        parcel.writeString(path)
        parcel.writeString(folder)
        parcel.writeInt(duration)
        parcel.writeByte((if (favorite) 1 else 0).toByte())
        parcel.writeLong(length)
    }

    /**
     * Leaves out id, path, folder and length.
     */
    override fun toString(): String {
        return "MediaSource(title=$title, displayName=$displayName, artist=$artist, album=$album, duration=$duration, favorite=$favorite )"
    }

    /**
     * Rebuilds only a plain MediaSource, so each subclass needs its own CREATOR to come back as
     * its own type.
     */
    companion object CREATOR : Parcelable.Creator<MediaSource> {
        override fun createFromParcel(parcel: Parcel): MediaSource {
            return MediaSource(parcel)
        }

        override fun newArray(size: Int): Array<MediaSource?> {
            return arrayOfNulls(size)
        }
    }
}
