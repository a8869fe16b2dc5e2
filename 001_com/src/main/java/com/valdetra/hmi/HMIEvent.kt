/*
 * Event title strings for turn, gear, door, engine state, state requests, speed, speed unit and
 * colour.
 */
package com.valdetra.hmi

object HMIEvent {
    const val VEHICLE_TURN = "vehicle_turn"
    const val GEAR = "vehicle_gear"
    const val DOOR = "vehicle_door"
    const val ENGINE_STATE = "engine_state"
    const val REQUEST_STATE = "request_state"
    const val SPEED = "vehicle_speed"
    const val SPEED_UNIT = "vehicle_speed_unit"
    const val VEHICLE_COLOR = "vehicle_color"

}
