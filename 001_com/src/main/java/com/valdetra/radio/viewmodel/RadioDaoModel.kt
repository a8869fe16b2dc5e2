/*
 * Exposes two radio station lookups from the injected RadioDao to the UI layer; the
 * frequency-and-city lookup also writes its arguments to the error log before querying.
 */
package com.valdetra.radio.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel

import com.valdetra.radio.dao.RadioDao
import com.valdetra.radio.entities.RadioStation

class RadioDaoModel(val radioDao: RadioDao) : ViewModel() {

    fun findStationByFreq(freq: Int): RadioStation?  = radioDao.findStationByFreq(freq)

    fun findStationByFreqAndCity(freq: Int, city: String): RadioStation? {
        Log.e("radio", "--------------- findStationByFreqAndCity : $freq -- $city")
        return radioDao.findStationByFreqAndCity(freq, city)
    }
}
