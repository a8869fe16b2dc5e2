/*
 * Serves the Room-backed media database through a ContentProvider, mapping URIs to tables with a
 * UriMatcher. Song, video and radio URIs support query, insert, update and delete on their tables,
 * with each write inside its own transaction. A list URI with a numeric id only supports query,
 * which runs a join against a playlist cross-reference table. Every method reads the shared
 * MediaDatabase singleton, stored when onCreate runs.
 */
package com.valdetra.media.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.util.Log
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.valdetra.media.database.MediaDatabase

class MediaProvider:ContentProvider() {
    /**
     * Set in onCreate from MediaDatabase.instance. Only query tries again when it is null, so a
     * write made while it is null returns 0 or null.
     */
    var database:MediaDatabase? = null
    /**
     * Song, video and radio match exact paths, while list and Folder need a trailing numeric
     * segment such as list/1; any other URI matches NO_MATCH.
     */
    val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(MediaConstant.AUTHORITY, Media.SONG_TABLE, MediaConstant.SONG_CODE)
        addURI(MediaConstant.AUTHORITY, "${Media.LIST_TABLE}/#", MediaConstant.LIST_CODE)
        addURI(MediaConstant.AUTHORITY, "${Media.VIDEO_TABLE}", MediaConstant.VIDEO_CODE)
        addURI(MediaConstant.AUTHORITY, "${Media.FOLDER_TABLE}/#", MediaConstant.FOLDER_CODE)
        addURI(MediaConstant.AUTHORITY, Media.ONLINE_TABLE, MediaConstant.ONLINE_CODE)
    }

    override fun delete(uri:Uri, selection:String?, selectionArgs:Array<out String>?):Int{
        // Only the song, video and radio tables accept deletes, and any other URI returns 0
        // without touching the database.
        val table = when(uriMatcher.match(uri)) {
            MediaConstant.SONG_CODE->     Media.SONG_TABLE
            MediaConstant.VIDEO_CODE->    Media.VIDEO_TABLE
            MediaConstant.ONLINE_CODE->   Media.ONLINE_TABLE
            else ->null
        }
        var deleteCount = 0
        // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // so the count stays 0.
        if (table != null) database?.openHelper?.writableDatabase?.let { db->
            db.beginTransaction()
            try {
                deleteCount = db.delete(table, selection, selectionArgs)
                db.setTransactionSuccessful()
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                db.endTransaction()
            }
        }
        return deleteCount
    }

    override fun getType(uri:Uri):String?{
        return null
    }

    override fun insert(uri:Uri, values:ContentValues?):Uri? {
        val table = when(uriMatcher.match(uri)) {
            MediaConstant.SONG_CODE->   Media.SONG_TABLE
            MediaConstant.VIDEO_CODE -> Media.VIDEO_TABLE
            MediaConstant.ONLINE_CODE-> Media.ONLINE_TABLE
            else -> null
        }
        var insertId = -1L
        if (table != null) database?.openHelper?.writableDatabase?.let {db ->
            db.beginTransaction()
            try {
                // CONFLICT_REPLACE replaces a row whose key collides instead of failing, and
                // insert returns -1 on failure.
                insertId = db.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
                db.setTransactionSuccessful()
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                db.endTransaction()
            }
        }
        // On success the given table URI is returned, not a URI for the new row.
        return if (insertId == -1L) null else uri
    }

    override fun onCreate():Boolean {
        database = MediaDatabase.instance
        Log.e("test", "MediaProvider onCreate ---------------->> ${database!=null}")
        // Returns false, marking a failed start, when the singleton is not yet available.
        return database != null
    }

    override fun query(
        uri:Uri,
        projection:Array<out String>?,
        selection:String?,
        selectionArgs:Array<out String>?,
        sortOrder:String?
    ):Cursor?{
        Log.e("music", "------------>> MediaProvider query uri:  $uri ${uriMatcher.match(uri)}")
        if (database==null){
            database = MediaDatabase.instance
        }
        // A null selection becomes an empty string, which queryTable reads as no WHERE clause.
        val where = selection?:""
        return when(uriMatcher.match(uri)){
            MediaConstant.SONG_CODE-> {
                queryTable(Media.SONG_TABLE, projection, where, selectionArgs, sortOrder)
            }
            MediaConstant.VIDEO_CODE-> {
                queryTable(Media.VIDEO_TABLE, projection, where, selectionArgs, sortOrder)
            }
            MediaConstant.ONLINE_CODE-> {
                queryTable(Media.ONLINE_TABLE, projection, where, selectionArgs, sortOrder)
            }
            MediaConstant.LIST_CODE->{
                Log.e("music", "00 ------------>> uri.lastPathSegment  ${uri.lastPathSegment}")
                // Only two ids give a cursor: list/1 joins song rows through PlaylistAudioCrossRef
                // where playlist_id=1, and list/8 joins radio rows through PlaylistRadioCrossRef.
                // Any other id, such as list/3, returns null.
                when (uri.lastPathSegment) {
                    "${MediaConstant.PLAY_LIST_ID}" -> {
                        // The segment equals the matched constant in this branch, so listId is
                        // "1".
                        val listId = uri.lastPathSegment!!
                        val sql = "SELECT audio.${Media.ID}, audio.${Media.TITLE}, audio.${Media.ARTIST}, audio.${Media.ALBUM}, audio.${Media.DISPLAY_NAME}, audio.${Media.PATH}, audio.${Media.LENGTH}, audio.${Media.FAVORITE}, audio.${Media.DURATION} FROM ${Media.SONG_TABLE} audio, PlaylistAudioCrossRef ref WHERE audio.${Media.ID} = ref.${Media.ID} AND ref.playlist_id=$listId ORDER BY audio.${Media.ID}"
                        database?.openHelper?.readableDatabase?.let { db ->
                            db.query(sql)
                        }
                    }
                    "${MediaConstant.RADIO_LIST_ID}" -> {
                        val listId = uri.lastPathSegment!!
                        val sql = "SELECT entry.${Media.ID}, entry.${Media.TITLE}, entry.${Media.ARTIST}, entry.${Media.ALBUM}, entry.${Media.DISPLAY_NAME}, entry.${Media.PATH}, entry.${Media.LENGTH}, entry.${Media.FAVORITE}, entry.${Media.DURATION}, entry.${Media.TYPE}, entry.${Media.COUNTRY}, entry.${Media.LOCAL}, entry.${Media.FREQ}, entry.${Media.ICON} FROM ${Media.ONLINE_TABLE} entry, PlaylistRadioCrossRef ref WHERE entry.${Media.ID} = ref.${Media.ID} AND ref.playlist_id=$listId ORDER BY entry.${Media.ID}"
                        database?.openHelper?.readableDatabase?.let { db ->
                            db.query(sql)
                        }
                    }
                    else-> {
                        null
                    }
                }
            }
            else->{
                null
            }
        }
    }

    /**
     * Builds a single-table query from provider arguments. A null projection leaves the builder's
     * default of all columns, and a null or empty sortOrder adds no ORDER BY. Returns null only
     * when no readable database is available.
     */
    fun queryTable(
        table:String,
        projection:Array<out String>?,
        selection:String,
        selectionArgs:Array<out String>?,
        sortOrder:String?
    ):Cursor?{
        database?.openHelper?.readableDatabase?.let { db->
            val queryBuilder = SupportSQLiteQueryBuilder.builder(table)

            projection?.let {
                queryBuilder.columns(it)
            }
            if (selection.isNotEmpty()){
                // A non-empty selection requires selectionArgs to be non-null here.
                queryBuilder.selection(selection, selectionArgs!!)
            }
            if (sortOrder != null && sortOrder.isNotEmpty()){
                queryBuilder.orderBy(sortOrder)
            }
            return db.query(queryBuilder.create())
        }
        return null
    }

    override fun update(
        uri:Uri,
        values:ContentValues?,
        selection:String?,
        selectionArgs:Array<out String>?
    ):Int {
        // Uses the same table mapping as delete and insert, so other URIs update nothing and
        // return 0.
        val table = when(uriMatcher.match(uri)) {
            MediaConstant.SONG_CODE->   Media.SONG_TABLE
            MediaConstant.VIDEO_CODE -> Media.VIDEO_TABLE
            MediaConstant.ONLINE_CODE-> Media.ONLINE_TABLE
            else -> null
        }
        var updateCount = 0
        if (table != null) database?.openHelper?.writableDatabase?.let { db->
            db.beginTransaction()
            try {
                // If the new values clash with another row's unique key, CONFLICT_REPLACE replaces
                // the clashing row instead of aborting the update.
                updateCount = db.update(table, SQLiteDatabase.CONFLICT_REPLACE, values, selection, selectionArgs)
                db.setTransactionSuccessful()
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                db.endTransaction()
            }
            // a write past Room's own transactions reaches its table observers only on a refresh
            database?.invalidationTracker?.refreshVersionsAsync()
        }
        return updateCount
    }
}
