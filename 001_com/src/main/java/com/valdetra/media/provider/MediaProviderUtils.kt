/*
 * Reads media rows from a content provider under the com.valdetra.media authority, turns them into
 * entity objects, and writes one field back. Each query method builds a Uri, asks for all columns,
 * copies named columns from every row onto a new entity, closes the cursor and returns what it
 * collected. The all and favorite helpers call querySongs and queryVideos with a fixed filter. The
 * object holds no fields, so calls may come in any order, and update writes only the favorite
 * flag, picking the table by the source's runtime type.
 */
package com.valdetra.media.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.entities.VideoSource

/**
 * A singleton with no fields; every method takes the ContentResolver it should use as an argument.
 */
object MediaProviderUtils {
    // 获取播放列表
    fun playListAudios(resolver: ContentResolver): List<AudioSource> {
        val sourceList: MutableList<AudioSource> = ArrayList<AudioSource>()
        // A null projection, selection and sort order request every column of every row in the
        // provider's own order for the list/1 path.
        val cursor: Cursor? = resolver.query(
            Uri.parse("content://com.valdetra.media/list/1"),
            null,
            null,
            null,
            null
        )


        // query may return null; in that case the empty list created above is returned unchanged.
        if (null != cursor) {
            // use closes the cursor when the block ends, including when one of the column reads
            // throws.
            cursor.use {
                if (cursor.count > 0) {
                    // A fresh cursor sits before its first row, so it must be moved onto row 0
                    // before the do-while reads the current row and then advances.
                    cursor.moveToFirst()
                    if (cursor.count > 0 && cursor.columnCount > 0) {
                        do {
                            val source = AudioSource()
                            // Each named column has to be in the result set, since getColumnIndex
                            // returns -1 for a name it does not find.
                            source.id = cursor.getInt(cursor.getColumnIndex("_id"))
                            source.title = cursor.getString(cursor.getColumnIndex("title"))
                            source.displayName = cursor.getString(cursor.getColumnIndex("displayName"))
                            source.path = cursor.getString(cursor.getColumnIndex("path"))
                            source.artist = cursor.getString(cursor.getColumnIndex("artist"))
                            source.album = cursor.getString(cursor.getColumnIndex("album"))
                            source.duration = cursor.getInt(cursor.getColumnIndex("duration"))
                            // favorite is stored as an integer and only an exact 1 becomes true;
                            // 0, 2 or -1 all read as false.
                            source.favorite = 1 == cursor.getInt(cursor.getColumnIndex("favorite"))
                            source.length = cursor.getLong(cursor.getColumnIndex("length"))
                            sourceList.add(source)
                        } while (cursor.moveToNext())
                    }
                }
            }
        }

        return sourceList
    }

    /**
     * Same read loop as playListAudios but against the list/8 path, filling the extra radio
     * columns as well.
     */
    fun playListRadios(resolver: ContentResolver): List<RadioSource> {
        val sourceList: MutableList<RadioSource> = ArrayList<RadioSource>()
        val cursor: Cursor? = resolver.query(
            Uri.parse("content://com.valdetra.media/list/8"),
            null,
            null,
            null,
            null
        )
        if (null != cursor) {
            cursor.use {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    if (cursor.count > 0 && cursor.columnCount > 0) {
                        do {
                            val source = RadioSource()
                            source.id = cursor.getInt(cursor.getColumnIndex("_id"))
                            source.title = cursor.getString(cursor.getColumnIndex("title"))
                            source.displayName = cursor.getString(cursor.getColumnIndex("displayName"))
                            source.path = cursor.getString(cursor.getColumnIndex("path"))
                            source.artist = cursor.getString(cursor.getColumnIndex("artist"))
                            source.album = cursor.getString(cursor.getColumnIndex("album"))
                            source.duration = cursor.getInt(cursor.getColumnIndex("duration"))
                            source.favorite = 1 == cursor.getInt(cursor.getColumnIndex("favorite"))
                            source.length = cursor.getLong(cursor.getColumnIndex("length"))
                            source.type = cursor.getString(cursor.getColumnIndex("type"))
                            source.country = cursor.getString(cursor.getColumnIndex("country"))
                            source.local = cursor.getString(cursor.getColumnIndex("local"))
                            // The provider column is named freq, while the entity field it fills
                            // is freqTitle.
                            source.freqTitle = cursor.getString(cursor.getColumnIndex("freq"))
                            source.icon = cursor.getString(cursor.getColumnIndex("icon"))
                            sourceList.add(source)
                        } while (cursor.moveToNext())
                    }
                }
            }
        }

        return sourceList
    }

    /**
     * Looks up radio rows whose path equals url and returns the first one, or null when none match
     * or the query returns null.
     */
    fun queryRadio(resolver: ContentResolver, url: String): RadioSource? {
        val cursor = resolver.query(
            Uri.parse("content://com.valdetra.media/radio"),
            null,
            "path=?",
            arrayOf(url),
            "_id"
        )

        // The element type is nullable only so the final index read can share a type with the null
        // fallback.
        val sourceList = arrayListOf<RadioSource?>()
        if (null != cursor) {
            cursor.use {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    // Logs the column count at error level on every lookup that finds at least one
                    // row.
                    Log.e("music", "------------>> columnCount  ${cursor.columnCount}")
                    if (cursor.count > 0 && cursor.columnCount > 0) {
                        do {
                            var source = RadioSource()
                            source.id = cursor.getInt(cursor.getColumnIndex("_id"))
                            source.title = cursor.getString(cursor.getColumnIndex("title"))
                            source.displayName = cursor.getString(cursor.getColumnIndex("displayName"))
                            source.path = cursor.getString(cursor.getColumnIndex("path"))
                            source.artist = cursor.getString(cursor.getColumnIndex("artist"))
                            source.album = cursor.getString(cursor.getColumnIndex("album"))
                            source.duration = cursor.getInt(cursor.getColumnIndex("duration"))
                            source.favorite = 1 == cursor.getInt(cursor.getColumnIndex("favorite"))
                            source.length = cursor.getLong(cursor.getColumnIndex("length"))
                            source.type = cursor.getString(cursor.getColumnIndex("type"))
                            source.country = cursor.getString(cursor.getColumnIndex("country"))
                            source.local = cursor.getString(cursor.getColumnIndex("local"))
                            source.freqTitle = cursor.getString(cursor.getColumnIndex("freq"))
                            source.icon = cursor.getString(cursor.getColumnIndex("icon"))
                            sourceList.add(source)
                        } while (cursor.moveToNext())
                    }
                }
            }
        }

        // Only the first row is returned; any further rows read in the loop are discarded.
        return if (sourceList.isNotEmpty()) sourceList[0] else null
    }

    /**
     * With the defaults, no filter is applied and all songs come back sorted by _id; where uses ?
     * placeholders that are filled from whereArgs in order.
     */
    fun querySongs(
        resolver: ContentResolver,
        where: String? = null,
        whereArgs: Array<String>? = null,
        sort: String? = "_id"
    ): List<AudioSource> {
        val cursor = resolver.query(
            Uri.parse("content://com.valdetra.media/song"),
            null,
            where,
            whereArgs,
            sort
        )
        val sourceList: MutableList<AudioSource> = ArrayList<AudioSource>()
        if (null != cursor) {
            cursor.use {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    // The row count was already checked just above, so only the column count is
                    // tested here.
                    if (cursor.columnCount > 0) {
                        do {
                            var source = AudioSource()
                            source.id = cursor.getInt(cursor.getColumnIndex("_id"))
                            source.title = cursor.getString(cursor.getColumnIndex("title"))
                            source.displayName = cursor.getString(cursor.getColumnIndex("displayName"))
                            source.path = cursor.getString(cursor.getColumnIndex("path"))
                            source.artist = cursor.getString(cursor.getColumnIndex("artist"))
                            source.album = cursor.getString(cursor.getColumnIndex("album"))
                            source.duration = cursor.getInt(cursor.getColumnIndex("duration"))
                            source.favorite = 1 == cursor.getInt(cursor.getColumnIndex("favorite"))
                            source.length = cursor.getLong(cursor.getColumnIndex("length"))
                            sourceList.add(source)
                        } while (cursor.moveToNext())
                    }
                }
            }
        }

        return sourceList
    }

    /**
     * Same contract as querySongs but for the video path, with each row also giving the frame
     * size.
     */
    fun queryVideos(
        resolver: ContentResolver,
        where: String? = null,
        whereArgs: Array<String>? = null,
        sort: String? = "_id"
    ): List<VideoSource> {
        val cursor = resolver.query(
            Uri.parse("content://com.valdetra.media/video"),
            null,
            where,
            whereArgs,
            sort
        )

        val sourceList: MutableList<VideoSource> = ArrayList<VideoSource>()
        if (null != cursor) {
            cursor.use {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    Log.e("music", "------------>> columnCount  ${cursor.columnCount}")
                    if (cursor.count > 0 && cursor.columnCount > 0) {
                        do {
                            // width and height are read before the entity exists because
                            // VideoSource takes them as constructor arguments.
                            val width = cursor.getInt(cursor.getColumnIndex("width"))
                            val height = cursor.getInt(cursor.getColumnIndex("height"))
                            val source = VideoSource(width, height)
                            source.id = cursor.getInt(cursor.getColumnIndex("_id"))
                            source.title = cursor.getString(cursor.getColumnIndex("title"))
                            source.displayName = cursor.getString(cursor.getColumnIndex("displayName"))
                            source.path = cursor.getString(cursor.getColumnIndex("path"))
                            source.artist = cursor.getString(cursor.getColumnIndex("artist"))
                            source.album = cursor.getString(cursor.getColumnIndex("album"))
                            source.duration = cursor.getInt(cursor.getColumnIndex("duration"))
                            source.favorite = 1 == cursor.getInt(cursor.getColumnIndex("favorite"))
                            source.length = cursor.getLong(cursor.getColumnIndex("length"))
                            sourceList.add(source)
                        } while (cursor.moveToNext())
                    }
                }
            }
        }

        return sourceList
    }

    // 获取所有数据列表
    fun allAudios(resolver: ContentResolver): List<AudioSource> {
        // Passing no filter makes this every song row, ordered by _id.
        return querySongs(resolver)
    }

    fun allVideos(resolver: ContentResolver): List<VideoSource> {
        // Every video row, ordered by _id, with width and height filled through the constructor.
        return queryVideos(resolver)
    }

    // 获取收藏列表
    fun favoriteAudios(resolver: ContentResolver): List<AudioSource> {
        // The filter value 1 matches the same stored value that the read loop maps to true, so
        // every returned entity has favorite set.
        return querySongs(resolver, "favorite=?", arrayOf("1"))
    }

    fun favoriteVideos(resolver: ContentResolver): List<VideoSource> {
        // Same favorite filter as favoriteAudios, applied to the video path.
        return queryVideos(resolver, "favorite=?", arrayOf("1"))
    }

    /**
     * Writes back only the favorite flag of one existing row; other fields on source are not sent
     * to the provider.
     */
    fun update(resolver: ContentResolver, source: MediaSource) {
        // RadioSource and VideoSource are checked first, and any other MediaSource, AudioSource
        // included, falls through to the song table.
        val uri = Uri.parse(when (source) {
            is RadioSource -> MediaConstant.ONLINE_TABLE_URI
            is VideoSource -> MediaConstant.VIDEO_TABLE_URI
            else -> MediaConstant.SONG_TABLE_URI
        })
        val values = ContentValues()
        // source.favorite is a Boolean, so ContentValues holds it as a Boolean value under the
        // favorite column.
        values.put("favorite", source.favorite)
        // Any exception from the provider is caught and dropped, and the row count that update
        // returns is not used, so the caller gets no sign of whether a row changed.
        try {
            // Matching on both _id and path means a source whose id or path no longer agrees with
            // the stored row updates nothing. Radio and video sources go to their own tables.
            resolver.update(
                uri,
                values,
                "_id=? AND path=?",
                arrayOf(source.id.toString(), source.path)
            )
        } catch (e: Exception) {
        }
    }
}
