/*
 * Holds one station, identified by index and band, so two entries with different frequencies still
 * compare equal and hash alike.
 */
package com.valdetra.manger.module.radio

data class Station(
    var index: Int = -1,
    var freq: Int,
    var band: Int
) {
    /**
     * Set once from the constructor band and not recomputed when band is reassigned.
     */
    var isFm: Boolean = (band in 0x10000 until 0x20000)
    /**
     * Equality ignores freq, and so does hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Station) {
            other.index == index && other.band == band

        } else {
            // A non-Station argument falls back to reference equality, which is false here.
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + band.hashCode()
        return result
    }

    override fun toString(): String {
        return "Station(index=$index, freq=$freq, band=$band, isFm=$isFm)"
    }


}
