/*
 * Client-side helpers that query and update the radio content provider through a ContentResolver
 * and turn each returned cursor row into a RadioStation. queryStations reads the city_station
 * table with a selection string, and the two city helpers build that selection. queryByCityAndFreq
 * and queryLocalAssert use the other provider paths, and update changes only the favourite flag.
 * Every query closes its cursor through use and returns an empty list when the cursor is null or
 * has no rows.
 */
package com.valdetra.radio.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import com.valdetra.radio.entities.RadioStation

/**
 * 描述 : 通过内容提供者，跨进程提供查询
 */

object RadioProviderUtils {



    /**
     * Asks for all columns sorted by _id and converts every row. _id, title, freq, city and
     * favorite are read without checking their index, so the cursor must contain them. cover_path,
     * url and online are set only when getColumnIndex finds them.
     */
    fun queryStations(
        resolver: ContentResolver,
        selection: String?,
        selectionArgs: Array<String>?
    )
            : ArrayList<RadioStation> {
        val stations = ArrayList<RadioStation>()
        resolver.query(
            Uri.parse("content://com.valdetra.radio/city_station"),
            null,
            selection,
            selectionArgs,
            "_id"
        ).use { cursor ->
            if (cursor != null) {
                if (cursor.count > 0) {
                    // A fresh cursor sits before the first row, so moveToFirst is needed; the
                    // do-while then reads that row before advancing.
                    cursor.moveToFirst()
                    val columnCount = cursor.columnCount
                    if (columnCount > 0) {
                        do {
                            val station = RadioStation()
                            station.id = cursor.getInt(cursor.getColumnIndex("_id"))
                            station.title = cursor.getString(cursor.getColumnIndex("title"))
                            station.freq = cursor.getInt(cursor.getColumnIndex("freq"))
                            station.city = cursor.getString(cursor.getColumnIndex("city"))
                            // Only the stored value 1 counts as favourite, whereas online below
                            // accepts any positive value.
                            station.favorite =
                                cursor.getInt(cursor.getColumnIndex("favorite")) == 1
                            //尝试读取电台封面
                            var coverIndex = cursor.getColumnIndex("cover_path")
                            if (coverIndex>=0){
                                station.cover =
                                    cursor.getString(coverIndex)
                            }
                            coverIndex = cursor.getColumnIndex("url")
                            if (coverIndex>=0){
                                station.url =
                                    cursor.getString(coverIndex)
                            }
                            val onlineIndex = cursor.getColumnIndex("online")
                            if(onlineIndex>=0){
                                station.online =
                                    cursor.getInt(onlineIndex)>0
                            }
                            stations.add(station)
                        } while (cursor.moveToNext())
                    }
                }
            }
            // Returning from inside use still closes the cursor.
            return stations
        }
    }

    /**
     * Matches favourites whose city starts with the given text. For example, city "ab" with
     * argument "1" returns the favourite rows for "ab" and "abc".
     */
    fun favoritesByCity(resolver: ContentResolver, city: String): List<RadioStation> {
       return queryStations(resolver, "city LIKE ? || '%' AND favorite=?", arrayOf(city, "1"))
    }

    /**
     * The frequency is bound as text, so 9000 becomes the argument "9000"; the city again matches
     * as a prefix.
     */
    fun findRadioByCityAndFreq(
        resolver: ContentResolver,
        city: String,
        freq: Int
    ): List<RadioStation> {
        return queryStations(resolver,"city LIKE ? || '%' AND freq=?",arrayOf(city,freq.toString()))
    }

    /**
     * Puts city and freq into the path so that the provider matches code 2. The city is inserted
     * unescaped, so a city containing '/' adds a path segment and no longer fits that pattern.
     * Rows are converted the same way as in queryStations.
     */
    fun queryByCityAndFreq(resolver: ContentResolver, freq: Int, city: String): List<RadioStation> {
        resolver.query(Uri.parse("content://com.valdetra.radio/city_station/$city/$freq"),
            null,
            null,
            null,
            null).use {
            val stations = ArrayList<RadioStation>()
            if (it != null) {
                if (it.count > 0) {
                    it.moveToFirst()
                    val columnCount = it.columnCount
                    if (columnCount > 0) {
                        do {
                            val station = RadioStation()
                            station.id = it.getInt(it.getColumnIndex("_id"))
                            station.title = it.getString(it.getColumnIndex("title"))
                            station.freq = it.getInt(it.getColumnIndex("freq"))
                            station.city = it.getString(it.getColumnIndex("city"))
                            station.favorite =
                                it.getInt(it.getColumnIndex("favorite")) == 1
                            //尝试读取电台封面
                            var coverIndex = it.getColumnIndex("cover_path")
                            if (coverIndex>=0){
                                station.cover =
                                    it.getString(coverIndex)
                            }
                            coverIndex = it.getColumnIndex("url")
                            if (coverIndex>=0){
                                station.url =
                                    it.getString(coverIndex)
                            }
                            val onlineIndex = it.getColumnIndex("online")
                            if(onlineIndex>=0){
                                station.online =
                                    it.getInt(onlineIndex)>0
                            }
                            stations.add(station)
                        } while (it.moveToNext())
                    }
                }
            }
            return stations
        }
    }

    /**
     * Reads the provider's shared local_assert cursor, which needs only title, freq and
     * cover_path. On the results, id stays null, city stays "DEF" and favorite stays false.
     */
    fun queryLocalAssert(resolver: ContentResolver): List<RadioStation> {
        resolver.query(Uri.parse("content://com.valdetra.radio/local_assert"),
            null,
            null,
            null,
            null).use {
            val stations = ArrayList<RadioStation>()
            if (it != null) {
                if (it.count > 0) {
                    it.moveToFirst()
                    val columnCount = it.columnCount
                    if (columnCount > 0) {
                        do {
                            val station = RadioStation()
                            station.title = it.getString(it.getColumnIndex("title"))
                            station.freq = it.getInt(it.getColumnIndex("freq"))
                            station.cover =
                                it.getString(it.getColumnIndex("cover_path"))
                            stations.add(station)
                        } while (it.moveToNext())
                    }
                }
            }
            return stations
        }
    }


    /**
     * Writes only the favorite column, as 1 or 0, to the row matching both id and freq. A null id
     * or freq is bound as the text "null" and matches nothing. Any exception from the resolver is
     * caught and dropped, and the row count is discarded, so callers cannot tell whether a row
     * changed.
     */
    fun update(resolver: ContentResolver, station: RadioStation) {
        val parse = Uri.parse("content://com.valdetra.radio/city_station")
        val contentValues = ContentValues()
        contentValues.put("favorite", if (station.favorite) 1 else 0)
        try {
            resolver.update(parse,
                contentValues,
                "_id=? AND freq=?",
                arrayOf(station.id.toString(), station.freq.toString()))
        } catch (e: Exception) {
        }
    }



}
