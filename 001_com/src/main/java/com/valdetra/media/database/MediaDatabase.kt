/*
 * Declares the Room database over the media, playlist and cross-reference entities, with
 * Converters handling Date columns, and keeps one process-wide instance in the companion object.
 * getDatabase must run once with a Context to build that instance. After that, requireDatabase can
 * return it without a Context, and it throws until then. A file still at version 1 is brought to
 * version 2 by MIGRATE_1_2, which adds the radio cross-reference table.
 */
package com.valdetra.media.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdetra.media.dao.MediaDao
import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.PlayList
import com.valdetra.media.entities.PlaylistAudioCrossRef
import com.valdetra.media.entities.PlaylistRadioCrossRef
import com.valdetra.media.entities.PlaylistVideoCrossRef
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.entities.VideoSource

/**
 * 不得在主线程查询此数据库
 * */
@Database(
    entities = [AudioSource::class, VideoSource::class, RadioSource::class,
        PlayList::class, PlaylistAudioCrossRef::class, PlaylistVideoCrossRef::class,
        PlaylistRadioCrossRef::class],
    version = 2
)
@TypeConverters(Converters::class)
abstract class MediaDatabase : RoomDatabase() {
    abstract fun mediaDao(): MediaDao

    // 默认数据库实例
    companion object {
        /**
         * Volatile, so a value written inside the lock in getDatabase is seen by threads that read
         * it outside the lock.
         */
        @Volatile var instance: MediaDatabase? = null

        private val MIGRATE_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The table built here must match the PlaylistRadioCrossRef entity, with the
                // composite key (playlist_id, _id) and both cascading foreign keys, because Room
                // checks the migrated schema against the entities when the database opens.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS PlaylistRadioCrossRef (" +
                            "playlist_id int NOT NULL, " +
                            "_id int NOT NULL, " +
                            "PRIMARY KEY (playlist_id, _id)," +
                            "CONSTRAINT list FOREIGN KEY (playlist_id) REFERENCES list(playlist_id) ON DELETE CASCADE ON UPDATE CASCADE," +
                            "CONSTRAINT radio FOREIGN KEY (_id) REFERENCES radio(_id) ON DELETE CASCADE ON UPDATE CASCADE)"
                )
            }
        }

        /**
         * Builds the shared instance on first call; later calls return it. The null check is
         * repeated inside the lock, so two threads racing on the first call build only one.
         */
        fun getDatabase(context: Context): MediaDatabase {
            if (instance == null)
                synchronized(this) {
                    if (instance == null) instance = Room.databaseBuilder(
                        context,
                        MediaDatabase::class.java, "media_database.db"
                    ).addMigrations(
                        MIGRATE_1_2
                    ).build()
                }

            return instance!!
        }

        /**
         * Never builds the database, since it has no Context, so it only works after some earlier
         * getDatabase call.
         */
        fun requireDatabase(): MediaDatabase {
            if (instance == null) throw IllegalStateException("MediaDatabase instance not be created!!")
            return instance!!
        }
    }
}
