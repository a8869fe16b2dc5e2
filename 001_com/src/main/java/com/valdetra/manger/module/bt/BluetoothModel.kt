/*
 * Holds Bluetooth state as LiveData fields, each given a starting value at construction. States
 * and flags start at 0 or false, names and addresses at empty strings, and play time and track
 * numbers at -1. isAd2dpConnecting derives a connecting flag from one of two sources, chosen by
 * whether multi-device mode is on.
 */
package com.valdetra.manger.module.bt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valdetra.manger.module.SimpleMutableLiveData

class BluetoothModel : ViewModel() {

    // 蓝牙状态
    val bluetoothState = SimpleMutableLiveData<Int>().apply { setValue(0) }

    // 连接蓝牙名字
    val connectedDevName = SimpleMutableLiveData<String>().apply { setValue("") }

    // 连接蓝牙地址
    val connectedDevMac = SimpleMutableLiveData<String>().apply { setValue("") }

    // 本机蓝牙地址
    val localMac = MutableLiveData<String>().apply { setValue("") }

    val album = SimpleMutableLiveData<String>().apply { setValue("") }

    val artist = SimpleMutableLiveData<String>().apply { setValue("") }

    val iconPath = SimpleMutableLiveData<String>().apply { setValue("") }

    val title = SimpleMutableLiveData<String>().apply { setValue("") }

    // 播放当前时间
    val playTime = SimpleMutableLiveData<Int>().apply { setValue(-1) }

    // 总时间
    val totalTime = SimpleMutableLiveData<Int>().apply { setValue(-1) }

    // 播放的第几首
    val playTrack = SimpleMutableLiveData<Int>().apply { setValue(-1) }

    // 一共多少首
    val totalTrack = SimpleMutableLiveData<Int>().apply { setValue(-1) }

    // 是否播放中
    val isBtAvPlaying = SimpleMutableLiveData<Boolean>().apply { setValue(false) }

    // 手机信号
    val phoneSignal = SimpleMutableLiveData<Int>().apply { setValue(0) }

    // 电池电量
    val phoneBattery = MutableLiveData<String>().apply { setValue("") }

    // 曲目切换
    val trackChanged = SimpleMutableLiveData<Long>().apply { setValue(-1) }

    // 是否正在通话
    val isCalling = SimpleMutableLiveData<Boolean>().apply { setValue(false) }

    // the screens read these as isCalling() and isConnected() too
    @JvmName("isCallingLive") fun isCalling() = isCalling

    // 是否连接
    val isConnected = SimpleMutableLiveData<Boolean>().apply { setValue(false) }
    /**
     * A Kotlin property named isConnected already has the JVM getter isConnected(), so this
     * function needs another JVM name to compile.
     */
    @JvmName("isConnectedLive") fun isConnected() = isConnected

    // 是否开启多设备连接
    val isMultiDevice: MutableLiveData<Boolean> = BooleanLiveDataFactory.create(false)

    // 是否开启A2Dp音乐连接
    val isA2dpConnected = SimpleMutableLiveData<Boolean>().apply { setValue(false) }

    // 连接的多设备集合
    val mDevices = MutableLiveData<List<SlaveDevice>>().apply { setValue(arrayListOf()) }

    /**
     * Kotlin would name this getter isAd2dpConnecting(), clashing with the function below, hence
     * the JVM rename; it only delegates.
     */
    val isAd2dpConnecting: Boolean @JvmName("ad2dpConnecting") get() = isAd2dpConnecting()

    /**
     * In multi-device mode, true when any listed device has a2dpState above 1; otherwise true when
     * bluetoothState is above 0. A null list or state gives false. For example, device states 0
     * and 2 give true.
     */
    fun isAd2dpConnecting() = if (isMultiDevice.value == true) {
        mDevices.value?.any { it.a2dpState > 1 } == true
    } else {
        bluetoothState.value?.let { it > 0 } == true
    }

}
