/*
 * A ViewModel of observable radio values: tuning, saved presets, RDS switches and display flags,
 * sensitivity, and search, scan and power states. The model runs no logic and never writes any
 * field after construction; producers write the fields and the UI observes them.
 */
package com.valdetra.manger.module.radio

import android.util.SparseIntArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Radio state as RadioObserver reports it from module 1.
 */
class RadioModel : ViewModel() {

    /**
     * Created without a value, so this field and the others like it report null until first set.
     * Only the preset maps and isRdsTextFixPtyText start with a value.
     */
    val mBand = MutableLiveData<Int>()
    val mFreq = MutableLiveData<Int>()
    val mChannel = MutableLiveData<Int>()
    val mStereo = MutableLiveData<Int>()
    val mArea = MutableLiveData<Int>()
    val mLoc = MutableLiveData<Boolean>()
    val currentIsFm = MutableLiveData<Boolean>()
    val mRange = MutableLiveData<Rang>()

    // 预存台: channel type -> freq, FM types from 65536 up
    val mFmChannels = MutableLiveData<SparseIntArray>().apply { value = SparseIntArray() }
    /**
     * Like the FM map, this starts empty, so readers get an empty SparseIntArray rather than null
     * before any preset arrives.
     */
    val mAmChannels = MutableLiveData<SparseIntArray>().apply { value = SparseIntArray() }
    /**
     * A change made inside a SparseIntArray in place sends no LiveData update of its own; these
     * separate flags can carry that notice instead.
     */
    val fmChannelsChanged = MutableLiveData<Boolean>()
    val amChannelsChanged = MutableLiveData<Boolean>()

    // RDS
    val rdsEnable = MutableLiveData<Boolean>()
    val rdsTaEnable = MutableLiveData<Boolean>()
    val rdsAfEnable = MutableLiveData<Boolean>()
    val rdsPsEnable = MutableLiveData<Boolean>()
    val rdsTpEnable = MutableLiveData<Boolean>()
    val taShowing = MutableLiveData<Boolean>()
    val afShowing = MutableLiveData<Boolean>()
    val psShowing = MutableLiveData<Boolean>()
    val tpShowing = MutableLiveData<Boolean>()
    val ptyShowing = MutableLiveData<Boolean>()
    val rdsShowing = MutableLiveData<Boolean>()
    val rdsPiSeeking = MutableLiveData<Boolean>()
    val rdsTaSeeking = MutableLiveData<Boolean>()
    val rdsPtySeeking = MutableLiveData<Boolean>()
    val rdsTaState = MutableLiveData<Int>()
    val ptyId = MutableLiveData<Int>()
    val ptyMsg = MutableLiveData<String>()
    val psMsg = MutableLiveData<String>()
    /**
     * Typed as read-only LiveData although the object behind it is a MutableLiveData; it starts
     * with no value.
     */
    val rdsText: LiveData<String> = MutableLiveData<String>()

    // whether a non-empty RDS text is shown in place of the PTY name
    val isRdsTextFixPtyText: LiveData<Boolean> = MutableLiveData(false)

    // 灵敏度
    val autoSens = MutableLiveData<Boolean>()
    val fmSens = MutableLiveData<Int>()
    val amSens = MutableLiveData<Int>()

    val isSearching = MutableLiveData<Boolean>()
    val isScanning = MutableLiveData<Boolean>()
    val isPowerOn = MutableLiveData<Boolean>()
    val supportAm = MutableLiveData<Boolean>()
}
