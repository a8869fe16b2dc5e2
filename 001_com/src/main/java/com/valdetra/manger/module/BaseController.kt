/*
 * Base for module controllers: both sendCmd overloads forward a command to the manager's remote,
 * tagged with this controller's fixed module id, and return the remote's Boolean result.
 */
package com.valdetra.manger.module

import com.valdetra.remote.ModuleManager

open class BaseController(
    var manager: ModuleManager,
    private val moduleId: Int
) {

    fun sendCmd(cmd: Int, vararg param: Int): Boolean {
        return manager.remote.command(moduleId, cmd, *param)
    }

    fun sendCmd(
        cmd: Int,
        ints: IntArray? = null,
        flts: FloatArray? = null,
        strs: Array<String>? = null
    ): Boolean {
        return manager.remote.command(moduleId, cmd, ints, flts, strs)
    }

}
