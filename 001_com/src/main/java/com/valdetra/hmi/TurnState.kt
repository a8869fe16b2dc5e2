/*
 * An event with a position and a turn flag, named vehicle_turn.
 */
package com.valdetra.hmi

class TurnState(var position: Int, var isTurn: Boolean) : IEvent {
    override var event: String = "vehicle_turn"
}
