/*
 * Holds vehicle and system state as LiveData in one ViewModel so observers can follow it. The
 * state covers power flags, lights, doors, speed, location, UI mode, brightness, the foreground
 * app and network links. Most fields are given a starting value, but isLampOn and city are created
 * empty. Only the hidden-apps list has methods that change it; both edit the list in place and
 * post it back.
 */
package com.valdetra.manger.module.main

import android.content.ComponentName
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valdetra.manger.module.bt.BooleanLiveDataFactory
import com.valdetra.utils.Utils

/**
 * 方向盘模组的 model
 */
class MainModel : ViewModel() {

    /**
     * 当前App状态
     */
    val appId = MutableLiveData<Int>().apply { value = 0 }

    /**
     * MCU 是否开机
     */
    val mcuOn = MutableLiveData<Int>().apply { value = 0 }

    /**
     * ACC 是否开启
     */
    val accOn = MutableLiveData<Int>().apply { value = 0 }

    /**
     * 屏幕控制权
     */
    val screenOn = MutableLiveData<Int>().apply { value = 0 }

    /**
     * 是否有弱电状态
     */
    val isWeak = MutableLiveData<Int>().apply { value = 0 }

    val reversing = MutableLiveData<Int>().apply { value = 0 }

    /**
     * Starts true, while the other flags here start at false or 0.
     */
    val isHandbrakeOn = MutableLiveData<Boolean>().apply { value = true }

    /**
     * 默认导航
     */
    val defNavi = MutableLiveData<String>().apply { value = "" }

    /**
     * 是否待机状态
     */
    val isStandby = MutableLiveData<Boolean>().apply { value = false }

    /**
     * 车灯状态
     */
    val isLampOn = MutableLiveData<Boolean>()

    /**
     * 汽车是否在行驶
     */
    val isRunning = BooleanLiveDataFactory.create(false)

    // 左转向灯
    val isTurnLeft = BooleanLiveDataFactory.create(false)

    /**
     * 右转向灯
     */
    val isTurnRight = BooleanLiveDataFactory.create(false)

    /**
     * 双闪
     */
    val doubleFlash = BooleanLiveDataFactory.create(false)

    /**
     * 当前城市
     */
    val city = MutableLiveData<String>()

    val speed = MutableLiveData<Int>().apply { value = 0 }

    /**
     * 日间 / 夜间 模式
     * 1 - 日间
     * 0 - 夜间
     * -1 - 自动
     */
    val uiMode = MutableLiveData<Int>().apply { value = -1 }

    /**
     * 屏幕亮度
     */
    val mBrightness = MutableLiveData<Int>().apply { value = -1 }

    /**
     * 前台Activity 所在的包名
     */
    val topApp = MutableLiveData<String>().apply { value = "" }

    /**
     * Given a starting ComponentName so a value is set before any update.
     */
    val topActivity = MutableLiveData<ComponentName>().apply { value = ComponentName("", "") }

    /**
     * 移动网络连接的情况
     * 高 0 wifi 开启
     * 高 1 3G  开启
     * 高 2 4G 开启
     * 低 0 wifi 已连接
     * 低 1 3G  已连接
     * 低 2 4G 已连接
     */
    val mobileLink = MutableLiveData<Int>().apply { value = Utils.make16Int(-1, 3) }

    val mLocation = MutableLiveData<FloatArray>().apply { value = floatArrayOf(0f, 0f, 0f) }

    /**
     * The same list object is kept throughout: addHideApp and removeHideApp change it in place and
     * post that instance, so a reader holding it sees a change before the post arrives.
     */
    val hideApps = MutableLiveData<ArrayList<String>>().apply { value = arrayListOf() }

    /**
     * 引擎盖是否打开
     */
    val isHoodOpened = BooleanLiveDataFactory.create(false)

    /**
     * 后备箱是否打开
     */
    val isTrunkOpened = BooleanLiveDataFactory.create(false)

    /**
     * 左前门
     */
    val isDoorFlOpened = BooleanLiveDataFactory.create(false)

    /**
     * 右前门
     */
    val isDoorFrOpened = BooleanLiveDataFactory.create(false)

    /**
     * 左后门
     */
    val isDoorRlOpened = BooleanLiveDataFactory.create(false)

    /**
     * 右后门
     */
    val isDoorRrOpened = BooleanLiveDataFactory.create(false)

    /**
     * 添加隐藏的App 列表
     * @param pkg String
     */
    @Synchronized
    fun addHideApp(pkg: String) {
        // If the current value is null, nothing is changed or posted; @Synchronized keeps this
        // method and removeHideApp from editing the list at the same time.
        hideApps.value?.run {
            // Duplicates are skipped, so each package appears once and a repeated add posts
            // nothing.
            if (!this.contains(pkg)) {
                this.add(pkg)
                // postValue notifies observers later on the main thread, but the list has already
                // changed above.
                hideApps.postValue(this)
            }
        }
    }

    /**
     * 移除隐藏App
     * @param pkg String
     */
    @Synchronized
    fun removeHideApp(pkg: String) {
        // Removing a package that is not in the list changes nothing and posts nothing.
        hideApps.value?.run {
            if (this.contains(pkg)) {
                // Because addHideApp never adds a package twice, this removes its only entry.
                this.remove(pkg)
                hideApps.postValue(this)
            }
        }
    }
}
