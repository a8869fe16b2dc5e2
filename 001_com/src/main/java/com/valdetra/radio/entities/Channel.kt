/*
 * Pairs a channel id with a frequency. Equality and hashing both use exactly id and freq, so
 * matching pairs collapse into one entry in sets.
 */
package com.valdetra.radio.entities

/**
 * 频点{id,freq}
 */
data class Channel(var id:Int,var freq:Int){
    override fun equals(other: Any?): Boolean {
        if (other is Channel){
            return other.id == this.id && other.freq == this.freq
        }
        return false
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + freq
        return result
    }

}
