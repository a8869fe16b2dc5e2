/*
 * Pairs a sign type with a drawable value and records the elapsedRealtime at construction in
 * updateTime, which equals ignores.
 */
package com.valdetra.manger.module.adas

import android.os.SystemClock

data class TrafficSigns(val type: Int, val drawable: Int) {

    var updateTime = SystemClock.elapsedRealtime()

    override fun equals(other: Any?): Boolean = if (other is TrafficSigns) {
        other.type == type && drawable == other.drawable
    } else {
        super.equals(other)
    }

    /**
     * Every instance gets the same hash, which stays consistent with equals.
     */
    override fun hashCode(): Int = TrafficSigns::class.java.hashCode()

    override fun toString(): String = "TrafficSigns [type : $type , drawable : $drawable]"

}
