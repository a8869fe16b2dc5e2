/*
 * Room entity for radio stations stored in the "radio" table, extending MediaSource with station
 * fields. It crosses process boundaries as a Parcelable: the parcel constructor reads the same
 * strings that writeToParcel writes, after the superclass fields. Equality with any MediaSource
 * compares only path and title.
 */
package com.valdetra.media.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "radio")
class RadioSource : MediaSource {

    var type: String = ""

    var country: String = ""
    var local: String = "" //地区
    /**
     * Stored in a column named "freq", so queries must use that name rather than the property
     * name.
     */
    @ColumnInfo(name = "freq")
    var freqTitle: String = "" //频率
    var icon: String = "" //电台图标

    constructor() : super()

    /**
     * The fields must be read in exactly the order writeToParcel writes them, after super's
     * fields; reordering either side shifts every later value.
     */
    constructor(parcel: Parcel) : super(parcel) {
        type = parcel.readString() ?: ""
        country = parcel.readString() ?: ""
        local = parcel.readString() ?: ""
        freqTitle = parcel.readString() ?: ""
        icon = parcel.readString() ?: ""
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Compares against any MediaSource, not only other radios, so a radio and another source with
     * the same path and title count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is MediaSource) {
            path == other.path && title == other.title
        } else
            super.equals(other)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(country)
        parcel.writeString(local)
        parcel.writeString(freqTitle)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it when unmarshalling radios received
     * over IPC.
     */
    companion object CREATOR : Parcelable.Creator<RadioSource> {
        override fun createFromParcel(parcel: Parcel): RadioSource {
            return RadioSource(parcel)
        }

        override fun newArray(size: Int): Array<RadioSource?> {
            return arrayOfNulls(size)
        }
    }
}
