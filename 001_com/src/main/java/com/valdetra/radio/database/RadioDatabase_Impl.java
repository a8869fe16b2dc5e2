/*
 * Implements the Room database for the city_station table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, validates and opens the schema and forwards each stage to any
 * registered callbacks. onOpen stores the open database and starts invalidation tracking on
 * city_station. radioDao lazily builds one shared DAO, and clearAllTables empties the table and
 * then compacts the file.
 */
package com.valdetra.radio.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valdetra.radio.dao.RadioDao;
import com.valdetra.radio.dao.RadioDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class RadioDatabase_Impl extends RadioDatabase {
    /**
     * volatile so that other threads reading it without the lock see a DAO published by radioDao
     * fully built.
     */
    public volatile RadioDao_Impl _radioDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Schema version 1; the two hash strings are handed to RoomOpenHelper to compare with the
        // identity stored in the database when it opens.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `city_station` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `freq` INTEGER, `city` TEXT NOT NULL, `cover_path` TEXT, `url` TEXT, `online` INTEGER NOT NULL, `favorite` INTEGER NOT NULL)");
                // room_master_table holds the schema identity hash, written with the same first
                // hash that is passed to RoomOpenHelper below.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1262ee1a71091bbf42ccbba1288249f8')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Used on destructive migration: the table is dropped first, then each callback is
                // told in registration order.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `city_station`");
                // mCallbacks is null when no callback was registered, so every callback loop in
                // this delegate checks it first.
                if (RadioDatabase_Impl.this.mCallbacks != null) {
                    int size = RadioDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RadioDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (RadioDatabase_Impl.this.mCallbacks != null) {
                    int size = RadioDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RadioDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database is stored and the invalidation tracker set up before any callback
                // runs, so both are in place when callbacks get the database.
                RadioDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                RadioDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (RadioDatabase_Impl.this.mCallbacks != null) {
                    int size = RadioDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RadioDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected columns give name, SQL type, NOT NULL flag and primary key position,
                // where only _id has position 1; they must mirror the CREATE TABLE above.
                HashMap hashMap = new HashMap(8);
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, (String) null, 1));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, (String) null, 1));
                hashMap.put("freq", new TableInfo.Column("freq", "INTEGER", false, 0, (String) null, 1));
                hashMap.put("city", new TableInfo.Column("city", "TEXT", true, 0, (String) null, 1));
                hashMap.put("cover_path", new TableInfo.Column("cover_path", "TEXT", false, 0, (String) null, 1));
                hashMap.put("url", new TableInfo.Column("url", "TEXT", false, 0, (String) null, 1));
                hashMap.put("online", new TableInfo.Column("online", "INTEGER", true, 0, (String) null, 1));
                hashMap.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, (String) null, 1));
                TableInfo tableInfo = new TableInfo("city_station", hashMap, new HashSet(0), new HashSet(0));
                // The live table is read from the database; any difference, such as a missing
                // column or a changed NOT NULL flag, fails validation with both layouts in the
                // message.
                TableInfo tableInfo2 = TableInfo.read(supportSQLiteDatabase, "city_station");
                if (tableInfo.equals(tableInfo2)) {
                    return new RoomOpenHelper.ValidationResult(true, (String) null);
                }
                return new RoomOpenHelper.ValidationResult(false, "city_station(com.valdetra.radio.entities.RadioStation).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfo2);
            }
        }, "1262ee1a71091bbf42ccbba1288249f8", "44d3e4c6c5cdd9d6929358edbce884a3");
        // The open helper comes from the configured factory, using the configured name and the
        // RoomOpenHelper as its callback.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow or view tables; only city_station is observed for changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "city_station");
    }

    @Override
    public void clearAllTables() {
        // Stops with an error on the main thread, since the delete and VACUUM below block.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `city_station`");
            setTransactionSuccessful();
        } finally {
            // Runs whether or not the delete succeeded: the transaction ends, the WAL is
            // checkpointed into the main file, and VACUUM runs only when no outer transaction is
            // still open, because SQLite cannot VACUUM inside a transaction.
            endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Lists, per DAO interface, the type converter classes its implementation needs, as reported
     * by RadioDao_Impl.
     */
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(RadioDao.class, RadioDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public RadioDao radioDao() {
        RadioDao_Impl radioDao_Impl;
        // Double-checked locking: the unsynchronized read serves the common case, and the second
        // check inside the lock keeps two threads from each creating a DAO.
        if (this._radioDao != null) {
            return this._radioDao;
        }
        synchronized (this) {
            if (this._radioDao == null) {
                this._radioDao = new RadioDao_Impl(this);
            }
            radioDao_Impl = this._radioDao;
        }
        return radioDao_Impl;
    }
}
