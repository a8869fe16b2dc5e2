/*
 * Receives command bundles through XCore and copies the decoded values into a RecordModel.
 * onReceiver reads the command id, takes that command's int, float, long or int-list parameters,
 * and checks that the array is long enough. It then posts one element to LiveData, and postValue
 * allows calls from any thread. Commands without a branch, such as climb, decline, latlng and the
 * total maxima, are dropped. Missing or short parameter arrays are dropped too.
 */
package com.valdetra.manger.module.record

import android.os.Bundle
import qin.x_core.client.java.DataObserver
import qin.x_core.client.java.XCore

class RecordObserver(val model: RecordModel) : DataObserver(0) {
    companion object {
        const val ServicePkg        = "com.valdetra.vehiclehistory"
        const val ServiceAction     = "com.valdetra.vehiclehistory.BackgroudService"
        const val AppKey            = "appid"

        //上报客户端
        const val CId_Speed              = 0
        const val CId_Latlng             = 1
        const val CId_Altitude           = 2
        const val CId_DrivingMileage     = 3
        const val CId_DrivingTime        = 4
        const val CId_TotalClimb         = 5
        const val CId_TotalDecline       = 6
        const val CId_Slope              = 7
        const val CId_SpeedList          = 10
        const val CId_AltitudeList       = 11
        const val CId_InThis_MaxSpeed        = 15
        const val CId_InThis_AverageSpeed    = 16
        const val CId_InThis_MaxAltitude     = 17
        const val CId_InThis_MinAltitude     = 18
        const val CId_InThis_AverageAltitude = 19

        //累计历史数据
        const val CId_Total_Mileage      = 25
        const val CId_Total_DrivingTime  = 26
        const val CId_Total_TotalClimb   = 27
        const val CId_Total_TotalDecline = 28
        const val CId_Total_MaxSpeed     = 29
        const val CId_Total_MaxAltitude  = 30
        const val CId_Total_MinAltitude  = 31

        //客户端通信协议相关
        const val CId_UnitType           = 40
        /**
         * These are the values carried by CId_UnitType, and they match the model's note of 0 for
         * metric and 1 for imperial.
         */
        const val UnitType_China         = 0
        const val UnitType_English       = 1
    }

    /**
     * Each command has a fixed payload type and a fixed element index, and the two differ between
     * commands. Reading the wrong array or index would post an unrelated number.
     */
    override fun onReceiver(data: Bundle) {
        when (XCore.cmdIdOf(data)) {
            CId_UnitType -> {
                // The unit is taken from the first int, so an empty array leaves the old unit in
                // place.
                XCore.intParamsOf(data)?.let { intParams ->
                    if (intParams.isNotEmpty()) {
                        model.mUnit.postValue(intParams[0])
                    }
                }
            }


            // Speed is read from the second int, so a one-element array is ignored. For example,
            // [x, 60] posts 60.
            CId_Speed -> {
                XCore.intParamsOf(data)?.let {intParams ->
                    if (intParams.size > 1) {
                        model.mSpeed.postValue(intParams[1])
                    }
                }
            }
            // Altitude and slope read element 0 of the float array.
            CId_Altitude -> {
                XCore.floatParamsOf(data)?.let {floatParams ->
                    if (floatParams.isNotEmpty()) {
                        model.mAltitude.postValue(floatParams[0])
                    }
                }
            }
            CId_Slope -> {
                XCore.floatParamsOf(data)?.let { floatParams ->
                    if (floatParams.isNotEmpty()) {
                        model.mSlope.postValue(floatParams[0])
                    }
                }
            }
            // Trip mileage, like total mileage below, reads index 1 of the float array and needs
            // at least two elements.
            CId_DrivingMileage -> {
                XCore.floatParamsOf(data)?.let { floatParams ->
                    if (floatParams.size > 1) {
                        model.mDrivingMileage.postValue(floatParams[1])
                    }
                }
            }
            // Driving times arrive as longs, with the value at index 0.
            CId_DrivingTime -> {
                XCore.longParamsOf(data)?.let { longParams ->
                    if (longParams.isNotEmpty()) {
                        model.mDrivingTime.postValue(longParams[0])
                    }
                }
            }

            //累计历史数据
            CId_Total_Mileage -> {
                XCore.floatParamsOf(data)?.let { floatParams ->
                    if (floatParams.size > 1) {
                        model.mTotalMileage.postValue(floatParams[1])
                    }
                }
            }
            CId_Total_DrivingTime -> {
                XCore.longParamsOf(data)?.let { longParams ->
                    if (longParams.isNotEmpty()) {
                        model.mTotalDrivingTime.postValue(longParams[0])
                    }
                }
            }

            //本次历史数据
            CId_InThis_MaxSpeed -> {
                // The float value is truncated toward zero by toInt, so 59.9 becomes 59 in the Int
                // LiveData.
                XCore.floatParamsOf(data)?.let { floatParams ->
                    if (floatParams.size > 1) {
                        model.mMaxSpeed.postValue( floatParams[1].toInt())
                    }
                }
            }
            CId_InThis_AverageSpeed -> {
                XCore.floatParamsOf(data)?.let { floatParams ->
                    if (floatParams.size > 1) {
                        model.mAverageSpeed.postValue( floatParams[1].toInt())
                    }
                }
            }

            //记录列表数据
            CId_AltitudeList -> {
                // The list is posted as returned and replaces the two-zero default. An empty list
                // keeps the previous value.
                XCore.intArrayListOf(data)?.let { it ->
                    if (it.isNotEmpty()) {
                        model.mAltitudeList.postValue(it)
                    }
                }
            }
            CId_SpeedList -> {
                XCore.intArrayListOf(data)?.let { it ->
                    if (it.isNotEmpty()) {
                        model.mSpeedList.postValue(it)
                    }
                }
            }
        }
    }
}
