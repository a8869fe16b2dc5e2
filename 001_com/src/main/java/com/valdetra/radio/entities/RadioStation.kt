/*
 * Maps one row of the city_station table. id is left null so Room generates it on insert, and city
 * defaults to "DEF" both in Kotlin and in the column.
 */
package com.valdetra.radio.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "city_station")
open class RadioStation{
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Int? = null

    @ColumnInfo(name = "freq")
    var freq: Int? = null

    @ColumnInfo(name = "title")
    var title: String? = null

    @ColumnInfo(name = "cover_path")
    var cover: String? = null

    @ColumnInfo(name = "url")
    var url: String? = null

    @ColumnInfo(name = "favorite",defaultValue = "0")
    var favorite: Boolean = false

    //默认不在线
    @ColumnInfo(name = "online",defaultValue = "0")
    var online: Boolean = false

    @ColumnInfo(name = "city", defaultValue = "DEF")
    var city: String = "DEF"

    /**
     * Two stations are equal when freq and city match, whatever their id or other fields. Any
     * other type falls back to identity and so compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RadioStation) {
            return other.freq == this.freq&&other.city==city
        }
        return super.equals(other)
    }

    /**
     * url and online are not printed.
     */
    override fun toString(): String {
        val append = StringBuilder().append("RadioStation: ")
            .append("_id:").append(id)
            .append(", title:").append(title)
            .append(" city:").append(city)
            .append(" freq:").append(freq)
            .append(" favorite:").append(favorite)
            .append(" cover_path:").append(cover)
        return append.toString()

    }
}
