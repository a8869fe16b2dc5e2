/*
 * Carries a door position and an open flag, tagged with the HMIEvent.DOOR event name.
 */
package com.valdetra.hmi

class Door(var positon: Int, var isOpen: Boolean) : IEvent {
    override var event: String = HMIEvent.DOOR

}
