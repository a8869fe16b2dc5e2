/*
 * Exposes the radio database's city_station table through a content provider that mostly serves
 * reads. query turns the URI into one of three codes: a general table query built from the
 * caller's projection, selection and sort order; a lookup of one city's station from path
 * segments; or a shared in-memory cursor kept in the companion object. update writes straight to
 * city_station. insert returns null and delete returns -1 without touching data.
 */
package com.valdetra.radio.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.util.Log
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.valdetra.radio.database.RadioDatabase
import com.valdetra.utils.MessageCursor
import java.util.Arrays

class RadioProvider : ContentProvider() {
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    var radioDatabase: RadioDatabase? = null

    /**
     * Codes 1 to 3 choose the branch in query. "*" matches any one segment and "#" only digits, so
     * city_station/abc/985 gives 2, while city_station/abc/98.5 matches nothing and query returns
     * null.
     */
    init {
        uriMatcher.addURI("com.valdetra.radio", "city_station", 1)
        uriMatcher.addURI("com.valdetra.radio", "city_station/*/#",2)
        uriMatcher.addURI("com.valdetra.radio", "local_assert",3)
    }

    override fun onCreate(): Boolean {
        radioDatabase = RadioDatabase.instance
        return radioDatabase!=null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // onCreate reports failure when the singleton is null, so it is fetched again on each
        // query until it exists.
        if (radioDatabase==null){
            radioDatabase = RadioDatabase.instance
        }
        Log.e("radio", "----------------- ${uri.toString()}  "+Arrays.toString(projection)+" "+selection+" "+Arrays.toString(selectionArgs)+" "+sortOrder)
        when (uriMatcher.match(uri)) {
            1 -> {
                return radioDatabase?.openHelper?.readableDatabase?.run {
                    val query = SupportSQLiteQueryBuilder.builder("city_station")
                    if (projection != null) {
                        query.columns(projection)
                    }
                    // A non-empty selection requires non-null selectionArgs, because of the !!
                    // operator.
                    if ((selection?:"").isNotEmpty()) {
                        query.selection(selection!!, selectionArgs!!)
                    }
                    if ((sortOrder?:"").isNotEmpty()){
                        query.orderBy(sortOrder)
                    }
                    val cursor = this.query(query.create())
                    cursor
                }
            }
            2 -> {
                // The city segment is matched as a prefix, so "abc" also matches "abcd". The inner
                // return leaves query directly.
                return radioDatabase?.openHelper?.readableDatabase?.run {
                    // city_station/<city>/<freq>: the city's station on that frequency.
                    return this.query("SELECT * FROM city_station WHERE city like ?||'%' and freq = ?",
                        arrayOf<Any?>(uri.pathSegments[1], uri.pathSegments[2]))
                }
            }
            3->{
                // Every caller receives this same cursor object.
                return mLocalAssertCursor
            }
            else -> {}
        }
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }


    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // Returns the number of rows changed, or -1 with no database. The URI is not checked, so
        // every URI updates city_station.
        return radioDatabase?.openHelper?.writableDatabase
            ?.update("city_station", SQLiteDatabase.CONFLICT_NONE, values, selection, selectionArgs) ?: -1
    }

    companion object {
        var mLocalAssertCursor = MessageCursor(arrayOf("freq", "cover_path","title"))
    }

}
