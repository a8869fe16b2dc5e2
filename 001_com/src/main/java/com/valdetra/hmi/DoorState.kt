/*
 * Holds a door index and an on flag, both mutable in place.
 */
package com.valdetra.hmi

class DoorState(var index: Int, var isOn: Boolean)
