/*
 * Numbers the traffic sign types. 0 means none, and 1 through 11 are speed limits from 20 to 120
 * in steps of 10. 12 to 15 are stop, no left turn, no right turn and height limit.
 */
package com.valdetra.manger.module.adas

object TrafficSignsType {

    const val NULL = 0
    const val SPEED_LIMIT_20 = 1            // 限速20
    const val SPEED_LIMIT_30 = 2            // 限速30
    const val SPEED_LIMIT_40 = 3            // 限速40
    const val SPEED_LIMIT_50 = 4            // 限速50
    const val SPEED_LIMIT_60 = 5            // 限速60
    const val SPEED_LIMIT_70 = 6            // 限速70
    const val SPEED_LIMIT_80 = 7            // 限速80
    const val SPEED_LIMIT_90 = 8            // 限速90
    const val SPEED_LIMIT_100 = 9           // 限速100
    const val SPEED_LIMIT_110 = 10          // 限速110
    const val SPEED_LIMIT_120 = 11          // 限速120
    const val STOP_LIMIT = 12               // 停车让行
    const val NOT_TURN_LEFT = 13            // 禁止左转
    const val NOT_TURN_RIGHT = 14           // 禁止右转
    const val HIGH_LIMIT = 15               // 限高
}
