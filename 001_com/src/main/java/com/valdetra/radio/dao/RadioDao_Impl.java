/*
 * Maps city_station rows to RadioStation objects. Each write runs its adapter in a transaction of
 * its own. One-off reads run the query on the calling thread and return a list, and Flow reads
 * rerun their query whenever Room sees the table change. Every read goes through read, which
 * builds one RadioStation per row.
 */
package com.valdetra.radio.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.valdetra.radio.entities.RadioStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO of the city_station table: the queries RadioDao declares, over the insert, delete and
 * update adapters beside it.
 */
public final class RadioDao_Impl extends RadioDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RadioStation> __insertionAdapterOfRadioStation;
    private final EntityDeletionOrUpdateAdapter<RadioStation> __deletionAdapterOfRadioStation;
    private final EntityDeletionOrUpdateAdapter<RadioStation> __updateAdapterOfRadioStation;

    public RadioDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfRadioStation = new RadioDaoImplClosure(roomDatabase);
        this.__deletionAdapterOfRadioStation = new RadioDaoImplClosure2(roomDatabase);
        this.__updateAdapterOfRadioStation = new RadioDaoImplClosure3(roomDatabase);
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, because every column is read as a plain int or string.
        return Collections.emptyList();
    }

    @Override
    public void insert(RadioStation... stations) {
        // Throws when called from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRadioStation.insert(stations);
            // Marked successful only if the adapter did not throw; otherwise endTransaction rolls
            // the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(RadioStation... stations) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All given stations are handled in the one transaction, so an exception from any of
            // them rolls every change back.
            __deletionAdapterOfRadioStation.handleMultiple(stations);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(RadioStation... stations) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfRadioStation.handleMultiple(stations);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flow<List<RadioStation>> getFavorites() {
        // Only rows whose favorite column equals 1 are returned.
        return flow(RoomSQLiteQuery.acquire("SELECT * FROM city_station WHERE favorite = 1", 0));
    }

    @Override
    public Flow<List<RadioStation>> getFavoritesWithCity(String city) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM city_station WHERE favorite = 1 and city = ?", 1);
        query.bindString(1, city);
        return flow(query);
    }

    @Override
    public List<RadioStation> getStationsByCity(String city) {
        // This is a prefix match because the city value is followed by '%', so "Ber" also finds
        // "Berlin". SQLite's LIKE ignores ASCII case, and a '%' or '_' inside the value acts as a
        // wildcard.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM city_station WHERE city like ?||'%'", 1);
        query.bindString(1, city);
        return list(query);
    }

    @Override
    public Flow<List<RadioStation>> getStationsByCityFlow(String city) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM city_station WHERE city like ?||'%'", 1);
        query.bindString(1, city);
        return flow(query);
    }

    @Override
    public Flow<List<RadioStation>> getAllStations() {
        return flow(RoomSQLiteQuery.acquire("SELECT * FROM city_station", 0));
    }

    @Override
    public RadioStation getExistsRadioStation(int freq, String city) {
        // There is no ORDER BY, so when several rows match, the one returned is whichever SQLite
        // yields first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM city_station WHERE city like ?||'%' and freq = ?", 2);
        query.bindString(1, city);
        query.bindLong(2, freq);
        return first(query);
    }

    @Override
    public RadioStation findStationByFreq(int freq) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM city_station WHERE freq = ? limit 1", 1);
        query.bindLong(1, freq);
        return first(query);
    }

    @Override
    public RadioStation findStationByFreqAndCity(int freq, String city) {
        // Matches the same rows as getExistsRadioStation, but limit 1 makes SQLite stop at the
        // first row instead of reading every match into a list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM city_station WHERE city like ?||'%' and freq = ? limit 1", 2);
        query.bindString(1, city);
        query.bindLong(2, freq);
        return first(query);
    }

    private RadioStation first(RoomSQLiteQuery query) {
        List<RadioStation> stations = list(query);
        // Returns null when nothing matches.
        return stations.isEmpty() ? null : stations.get(0);
    }

    private List<RadioStation> list(RoomSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        try {
            return read(query);
        } finally {
            // Released in finally, so the pooled query is returned even when reading throws.
            query.release();
        }
    }

    /**
     * Runs the query again, off the main thread, each time city_station changes.
     */
    private Flow<List<RadioStation>> flow(RoomSQLiteQuery query) {
        // The false argument means the read is not wrapped in a transaction. The same bound query
        // object is reused for every rerun.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"city_station"}, () -> read(query));
    }

    private List<RadioStation> read(RoomSQLiteQuery query) {
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // Column positions are looked up by name once per cursor, and a missing column throws
            // IllegalArgumentException before any row is read.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int freq = CursorUtil.getColumnIndexOrThrow(cursor, "freq");
            int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int cover = CursorUtil.getColumnIndexOrThrow(cursor, "cover_path");
            int url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int favorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int online = CursorUtil.getColumnIndexOrThrow(cursor, "online");
            int city = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            List<RadioStation> stations = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                RadioStation station = new RadioStation();
                // _id and freq may be NULL, and in that case they are set as null, not 0.
                station.setId(cursor.isNull(id) ? null : cursor.getInt(id));
                station.setFreq(cursor.isNull(freq) ? null : cursor.getInt(freq));
                station.setTitle(cursor.getString(title));
                station.setCover(cursor.getString(cover));
                station.setUrl(cursor.getString(url));
                // Any non-zero stored value reads as true, so 2 counts as a favourite here.
                station.setFavorite(cursor.getInt(favorite) != 0);
                station.setOnline(cursor.getInt(online) != 0);
                station.setCity(cursor.getString(city));
                stations.add(station);
            }
            return stations;
        } finally {
            // The cursor is closed even when a column lookup or a row read throws.
            cursor.close();
        }
    }
}
