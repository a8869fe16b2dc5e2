/*
 * Holds the state that AdasObserver posts from incoming messages as LiveData: two results, four
 * lane lines, visual parameters and traffic signs, plus the ARGB colour values used when building
 * lane lines.
 */
package com.valdetra.manger.module.adas

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AdasModel : ViewModel() {

    var defColor = 0
    var white = 0xFFFFFFFF.toInt()
    var yellow = 0xFFFFFF00.toInt()
    var blue = 0xFF0000FF.toInt()
    var orange = Color.parseColor("#FF8000")

    val mFResult = MutableLiveData<Result>()
    val mRResult = MutableLiveData<Result>()

    val mLLine = MutableLiveData<LaneLine>()
    val mLSecLine = MutableLiveData<LaneLine>()
    val mRLine = MutableLiveData<LaneLine>()
    val mRSecLine = MutableLiveData<LaneLine>()

    val visualParams = MutableLiveData<IntArray>()
    val trafficSigns = MutableLiveData<IntArray>().apply { value = intArrayOf(1, 15) }

    private var laneInitialized = false

    /**
     * On the first call only, gives each lane LiveData that has no value yet a default line for
     * its own position (0 to 3), with line type 2 and colour fixColor(0) = "#00000000". Because
     * postValue is asynchronous, value can still read null until the main thread runs.
     */
    fun checkLaneInit() {
        if (laneInitialized) return
        if (mLLine.value == null) {
            mLLine.postValue(LaneLine(0, 1, 2, LaneLine.fixColor(0)))
        }
        if (mLSecLine.value == null) {
            mLSecLine.postValue(LaneLine(0, 0, 2, LaneLine.fixColor(0)))
        }
        if (mRLine.value == null) {
            mRLine.postValue(LaneLine(0, 2, 2, LaneLine.fixColor(0)))
        }
        if (mRSecLine.value == null) {
            mRSecLine.postValue(LaneLine(0, 3, 2, LaneLine.fixColor(0)))
        }
        laneInitialized = true
    }
}
