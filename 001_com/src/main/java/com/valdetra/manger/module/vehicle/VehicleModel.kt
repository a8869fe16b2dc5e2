/*
 * Holds vehicle state as LiveData that VehicleObserver and SensorObserver post into and screens
 * observe, and each field keeps its default until a first message arrives. Tyre pressures start at
 * -1, which the observer never posts because it multiplies a 0 to 255 reading by a positive scale,
 * so -1 means no reading yet. Gear starts at P, the same fallback the observer uses for unknown
 * gear codes.
 */
package com.valdetra.manger.module.vehicle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valdetra.manger.module.bt.newBoolLive

class VehicleModel : ViewModel() {

    /*######################## 开关 ###################################*/

    // 机盖锁
    val mHood = MutableLiveData<Boolean>().also { it.value = false }

    // 车门锁  关闭 false,开启 true,
    val mDoorLf = ((false).newBoolLive())
    /**
     * Left rear is set by message code 3 and right front below by code 2, so the field order
     * differs from the code order.
     */
    val mDoorLr = ((false).newBoolLive())
    val mDoorRf = ((false).newBoolLive())
    val mDoorRr = ((false).newBoolLive())

    // 后备箱
    val mTrunk = ((false).newBoolLive())

    /*######################## 开关 ###################################*/



    /*######################## 其它 ###################################*/

    // CAN ID
    val mCanId = MutableLiveData<Int>().also { it.value = 0 }

    // 车辆航向
    val mBearing = MutableLiveData<Int>().also { it.value = 0 }

    // X方向角度
    val xAngle = MutableLiveData<Float>().also { it.value = 0f }

    // Y方向角度
    val yAngle = MutableLiveData<Float>().also { it.value = 0f }

    // Z方向角度
    val zAngle = MutableLiveData<Float>().also { it.value = 0f }

    // 变速杆位置
    val mGear = MutableLiveData<Gear>().also { it.value = Gear.P }

    // 里程油量
    val mDrivingRange = MutableLiveData<Int>().also { it.value = 0 }

    // 转向灯(左)
    val mIndicatorLf = ((false).newBoolLive())

    /*######################## 其它 ###################################*/



    /*######################## 胎压 ####################################*/

    // 0-Bar  1-PSI  2-2.5KPA
    val mTirePressureUnit = MutableLiveData<String>().also { it.value = "Bar" }

    // 左前轮胎压
    val mTirePressureLf = MutableLiveData<Float>().also { it.value = -1f }

    // 左后轮胎压
    val mTirePressureLr = MutableLiveData<Float>().also { it.value = -1f }

    // 右前轮胎压
    val mTirePressureRf = MutableLiveData<Float>().also { it.value = -1f }

    // 右后轮胎压
    val mTirePressureRr = MutableLiveData<Float>().also { it.value = -1f }

    /*######################## 胎压 ####################################*/

}
