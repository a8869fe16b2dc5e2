/*
 * Maps Bluetooth actions to numbered commands sent through BaseController.sendCmd, passing 2 to
 * BaseController and, by default, the AutoManager module manager. onClick sends a key code along
 * with command 6.
 */
package com.valdetra.manger.module.bt

import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.BaseController
import com.valdetra.remote.ModuleManager

class BluetoothController(manager: ModuleManager = AutoManager.requestInstance().moduleManager) : BaseController(manager, 2) {

    fun btAtPrev() = sendCmd(0)

    fun btAtNext() = sendCmd(1)

    fun onClick(keycode: Int) = sendCmd(6, keycode)

    /// A2DP/AVRCP ///

    fun btAtPlayPause() = sendCmd(2)

    fun btAtStop() = sendCmd(4)

    fun btAtPause() = sendCmd(3)

    fun btAtPlay() = sendCmd(27)
}
