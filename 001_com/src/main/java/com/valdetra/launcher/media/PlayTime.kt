/*
 * Holds a duration and a current position, each -1 when unset; equals and hashCode use exactly
 * these two values.
 */
package com.valdetra.launcher.media

data class PlayTime(var duration: Long = -1L, var currentTimeMs: Long = -1L) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(PlayTime::class.java.simpleName).append(": ").append(duration).append(" - ").append(currentTimeMs).append("  ")
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        return  if (other is PlayTime) {
            this.duration == other.duration && this.currentTimeMs == other.currentTimeMs
        }else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return "$duration-$currentTimeMs".hashCode()
    }

    /**
     * Valid only when 0 <= currentTimeMs <= duration, so the -1 defaults fail, while duration 5000
     * with position 5000 passes.
     */
    fun isValid(): Boolean {
        return currentTimeMs >= 0 && currentTimeMs <= duration
    }

}
