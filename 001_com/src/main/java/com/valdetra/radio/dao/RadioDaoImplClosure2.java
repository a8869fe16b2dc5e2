/*
 * Supplies the Room delete adapter for RadioStation, which removes the city_station row whose _id
 * matches the station's id.
 */
package com.valdetra.radio.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdetra.radio.entities.RadioStation;

class RadioDaoImplClosure2 extends EntityDeletionOrUpdateAdapter<RadioStation> {
    public RadioDaoImplClosure2(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `city_station` WHERE `_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, RadioStation radioStation) {
        // With a null id the WHERE clause compares with NULL, which matches no row, so nothing is
        // deleted.
        if (radioStation.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindLong(1, (long) radioStation.getId().intValue());
        }
    }
}
