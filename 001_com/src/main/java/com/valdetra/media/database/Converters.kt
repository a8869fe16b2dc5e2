/*
 * Lets Room store a java.sql.Date column as its millisecond Long value and read it back.
 */
package com.valdetra.media.database

import androidx.room.TypeConverter
import java.sql.Date

class Converters {

    @TypeConverter
    fun fromTime(time: Long): Date {
        return Date(time)
    }

    @TypeConverter
    fun toTime(date: Date): Long {
        return date.time
    }
}
