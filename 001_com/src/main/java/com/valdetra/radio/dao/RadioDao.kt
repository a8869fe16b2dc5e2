/*
 * Declares Room access to the city_station table. The Flow queries re-emit whenever the table
 * changes, while the plain ones return once on the calling thread. insertNoExists checks for an
 * existing row before each insert. City filters use LIKE with a trailing '%', so "ab" matches both
 * "ab" and "abc".
 */
package com.valdetra.radio.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.valdetra.radio.entities.RadioStation
import kotlinx.coroutines.flow.Flow

@Dao
abstract class RadioDao{

    @Query("SELECT * FROM city_station WHERE favorite = 1")
    abstract fun getFavorites(): Flow<List<RadioStation>>

    @Query("SELECT * FROM city_station WHERE favorite = 1 and city = :city")
    abstract fun getFavoritesWithCity(city:String): Flow<List<RadioStation>>


    @Query("SELECT * FROM city_station WHERE city like :city||'%'")
    abstract fun getStationsByCity(city:String):List<RadioStation>

    @Query("SELECT * FROM city_station WHERE city like :city||'%'")
    abstract fun getStationsByCityFlow(city:String): Flow<List<RadioStation>>


    @Query("SELECT * FROM city_station")
    abstract fun getAllStations(): Flow<List<RadioStation>>

    @Query("SELECT * FROM city_station WHERE city like :city||'%' and freq = :freq")
    abstract fun getExistsRadioStation(freq: Int,city:String): RadioStation?

    @Query("SELECT * FROM city_station WHERE freq = :freq limit 1")
    abstract fun findStationByFreq(freq: Int):RadioStation?

    @Query("SELECT * FROM city_station WHERE city like :city||'%' and freq = :freq limit 1")
    abstract fun findStationByFreqAndCity(freq: Int,city:String):RadioStation?

    @Insert
    abstract fun insert(vararg stations: RadioStation)

    /**
     * Each station is looked up by freq and city prefix just before its own insert, so a duplicate
     * later in the same call finds the earlier one and is skipped. A null freq throws at the '!!'.
     */
    fun insertNoExists(vararg stations: RadioStation) {
        if (stations.isEmpty()) return
        for (station in stations) {
            val exists = getExistsRadioStation(station.freq!!, station.city)
            if (exists == null) {
                insert(station)
            }
        }
    }

    @Delete
    abstract fun delete(vararg stations: RadioStation)


    @Update
    abstract fun update(vararg stations: RadioStation)


}
