/*
 * Holds driving-record values as LiveData, each tagged with the command id that fills it. Every
 * field is seeded with zero, so observers never see null before data arrives.
 */
package com.valdetra.manger.module.record

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RecordModel: ViewModel() {
    val mUnit         = MutableLiveData<Int>()    // cmd 40    单位:0=公制,1=英制
    val mSpeed        = MutableLiveData<Int>()    // cmd 0     车速
    val mAltitude     = MutableLiveData<Float>()  // cmd 2     海拔
    val mSlope        = MutableLiveData<Float>()  // cmd 7     坡度
    val mDrivingMileage = MutableLiveData<Float>()// cmd 3     本次里程
    val mDrivingTime  = MutableLiveData<Long>()   // cmd 4     本次驾驶时间
    val mTotalMileage = MutableLiveData<Float>()  // cmd 25    总里程
    val mTotalDrivingTime         = MutableLiveData<Long>()  // cmd 26    总驾驶时间
    val mMaxSpeed     = MutableLiveData<Int>()    // cmd 15    最快速度
    val mAverageSpeed = MutableLiveData<Int>()    // cmd 16    平均速度
    val mSpeedList    = MutableLiveData<ArrayList<Int>>()  // cmd 10    记录的车速列表
    val mAltitudeList = MutableLiveData<ArrayList<Int>>()  // cmd 11    记录的海拔列表

    init {
        mUnit.value = 0
        mSpeed.value = 0
        mAltitude.value = 0f
        mSlope.value = 0f
        mDrivingMileage.value = 0f
        // The literal 0 becomes a Long here because of the field's declared type.
        mDrivingTime.value = 0
        mTotalMileage.value = 0f
        mTotalDrivingTime.value = 0
        mMaxSpeed.value = 0
        mAverageSpeed.value = 0
        // The lists start as two zeros rather than empty, until a recorded list replaces them.
        mSpeedList.value = arrayListOf(0,0)
        mAltitudeList.value = arrayListOf(0,0)
    }

}
