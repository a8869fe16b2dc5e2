/*
 * Keeps one process-wide Room database. getDatabase builds it lazily under a lock, while
 * requireDatabase and RadioProvider only read instance, so getDatabase must run first.
 */
package com.valdetra.radio.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valdetra.radio.dao.RadioDao
import com.valdetra.radio.entities.RadioStation

@Database(entities = [RadioStation::class], version = 1)
abstract class RadioDatabase: RoomDatabase() {
    abstract fun radioDao(): RadioDao

    companion object {
        @Volatile var instance: RadioDatabase? = null

        fun getDatabase(context: Context): RadioDatabase {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = Room.databaseBuilder(
                        context,
                        RadioDatabase::class.java, "radio_database.db"
                    ).build()
                }
            }
            return instance!!
        }

        fun requireDatabase(): RadioDatabase {
            instance ?: throw IllegalStateException("RadioDatabase instance not be created!!")
            return instance!!
        }
    }
}
