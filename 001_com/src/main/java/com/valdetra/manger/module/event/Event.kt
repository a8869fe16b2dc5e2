/*
 * Defines an event pair of type and event codes, with two type constants.
 */
package com.valdetra.manger.module.event

data class Event(val type: Int, val event: Int) {
    companion object {
        const val TYPE_PLAY_CMD = 0

        /**
         * 点击事件
         */
        const val TYPE_ONCLICK = 1
    }
}
