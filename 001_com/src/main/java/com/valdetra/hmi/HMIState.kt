/*
 * Event titles stored as string values; DebugMode posts DEBUG_MODE.value. DEBUG_AROUND's value
 * differs from its constant name.
 */
package com.valdetra.hmi

enum class HMIState(val value: String) {
    SPEED("SPEED"),
    COLOR("COLOR"),
    SPEED_UNIT("SPEED_UNIT"),
    DEBUG_MODE("DEBUG_MODE"),
    OPEN_DOOR("OPEN_DOOR"),
    CLOSE_DOOR("CLOSE_DOOR"),
    DEBUG_RESET("DEBUG_RESET"),
    DEBUG_DOOR("DEBUG_DOOR"),
    DEBUG_AROUND("DEBUG_TURN_AROUND"),
    DEBUG_SPEED("DEBUG_SPEED")
}
