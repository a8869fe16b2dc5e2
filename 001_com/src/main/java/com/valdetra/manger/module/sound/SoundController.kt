/*
 * Sends sound commands as value codes under command 0: 0 to 36 set the volume, -1 and -2 step it
 * up or down, and -6 and -7 show or hide the volume bar.
 */
package com.valdetra.manger.module.sound

import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.BaseController
import com.valdetra.remote.ModuleManager
import kotlin.math.max
import kotlin.math.min

class SoundController(manager: ModuleManager = AutoManager.requestInstance().moduleManager) : BaseController(manager, 4) {

    /**
     * 音量条 true 显示，false 隐藏
     */
    fun volBarUi(show: Boolean) = sendCmd(0, if (show) -6 else -7)

    /**
     * Clamped so 50 sends 36 and -3 sends 0, never one of the negative step or bar codes.
     */
    fun volume(vol: Int): Boolean {
        return sendCmd(0, max(0, min(vol, 36)))
    }

    fun volumeDown(show: Boolean = false): Boolean {
        if (show) {
            volBarUi(true)
        }
        return sendCmd(0, -2)
    }

    fun volumeUp(show: Boolean = false): Boolean {
        if (show) {
            volBarUi(true)
        }
        return sendCmd(0, -1)
    }

}
