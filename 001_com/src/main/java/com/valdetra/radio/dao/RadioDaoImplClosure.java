/*
 * Supplies the Room insert adapter for RadioStation rows in the city_station table: createQuery
 * gives the SQL, and bind fills its eight placeholders from one station's getters in the same
 * column order each time a row is written.
 */
package com.valdetra.radio.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdetra.radio.entities.RadioStation;

class RadioDaoImplClosure extends EntityInsertionAdapter<RadioStation> {
    public RadioDaoImplClosure(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // OR IGNORE makes a conflicting insert skip the row instead of failing, for example a
        // duplicate _id or a null city in its NOT NULL column.
        return "INSERT OR IGNORE INTO `city_station` (`_id`,`title`,`freq`,`city`,`cover_path`,`url`,`online`,`favorite`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, RadioStation radioStation) {
        // A null id binds NULL, so the AUTOINCREMENT primary key picks a new id; each nullable
        // field below follows the same null-or-value pattern.
        if (radioStation.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindLong(1, (long) radioStation.getId().intValue());
        }
        if (radioStation.getTitle() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, radioStation.getTitle());
        }
        if (radioStation.getFreq() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindLong(3, (long) radioStation.getFreq().intValue());
        }
        if (radioStation.getCity() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, radioStation.getCity());
        }
        if (radioStation.getCover() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, radioStation.getCover());
        }
        if (radioStation.getUrl() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, radioStation.getUrl());
        }
        // Booleans are stored as 1 or 0 in the NOT NULL online and favorite columns.
        supportSQLiteStatement.bindLong(7, radioStation.getOnline() ? 1 : 0);
        supportSQLiteStatement.bindLong(8, radioStation.getFavorite() ? 1 : 0);
    }
}
