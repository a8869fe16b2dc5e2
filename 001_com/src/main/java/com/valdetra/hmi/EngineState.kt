/*
 * String constants naming the stages destroy, enable, disable, start and load.
 */
package com.valdetra.hmi

object EngineState {
    const val ON_DESTROY = "onDestroy"
    const val ON_ENABLE = "onEnable"
    const val ON_DISABLE = "onDisable"
    const val ON_START = "onStart"
    const val ON_LOAD = "onLoad"
}
