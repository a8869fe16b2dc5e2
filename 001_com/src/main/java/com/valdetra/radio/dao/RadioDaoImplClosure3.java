/*
 * Supplies the Room update adapter for RadioStation: bind writes every column of the station into
 * the SET list and then binds its id again for the WHERE clause, so the row found by id is
 * rewritten in full.
 */
package com.valdetra.radio.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdetra.radio.entities.RadioStation;

class RadioDaoImplClosure3 extends EntityDeletionOrUpdateAdapter<RadioStation> {
    public RadioDaoImplClosure3(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // OR ABORT ends the statement with an error on a constraint failure, such as a null city,
        // and undoes that statement's changes.
        return "UPDATE OR ABORT `city_station` SET `_id` = ?,`title` = ?,`freq` = ?,`city` = ?,`cover_path` = ?,`url` = ?,`online` = ?,`favorite` = ? WHERE `_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, RadioStation radioStation) {
        // Placeholders 1 to 8 follow the SET list in column order, the same order the insert
        // adapter binds.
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
        // online and favorite are written as 1 or 0.
        supportSQLiteStatement.bindLong(7, radioStation.getOnline() ? 1 : 0);
        supportSQLiteStatement.bindLong(8, radioStation.getFavorite() ? 1 : 0);
        // WHERE `_id` = ?
        if (radioStation.getId() == null) {
            // Placeholder 9 reuses the same id, so a station with a null id matches no row and the
            // update changes nothing.
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindLong(9, (long) radioStation.getId().intValue());
        }
    }
}
