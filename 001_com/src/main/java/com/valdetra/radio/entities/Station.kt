/*
 * Holds a tuned station's list index, id, frequency, band and FM flag.
 */
package com.valdetra.radio.entities

import com.valdetra.manger.module.radio.RadioUtils

data class Station(var index: Int, var id: Int, var freq: Int, var band: Int) {
    /**
     * Computed once at construction, so assigning freq later leaves isFm unchanged.
     */
    var isFm: Boolean = RadioUtils.isFmFreq(freq)
    /**
     * Equality uses only id and band, so entries that differ in index or freq still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Station){
            return  other.id == this.id&&other.band == band
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = index
        result = 31 * result + id
        result = 31 * result + freq
        result = 31 * result + band
        return result
    }

    override fun toString(): String {
        return "Station(index=$index, id=$id, freq=$freq, band=$band, isFm=$isFm)"
    }
}
