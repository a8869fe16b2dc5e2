/*
 * Integer slots zero to five for four doors, trunk and hood.
 */
package com.valdetra.hmi.adas

object DoorIndex {
    const val LEFT = 0
    const val RIGHT = 1
    const val LEFT_R = 2
    const val RIGHT_R = 3
    const val TRUNK = 4
    const val HOOD = 5
}
