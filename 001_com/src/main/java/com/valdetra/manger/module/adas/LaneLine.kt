/*
 * A mutable description of one lane line: position slot, line type, colour string, Y range, four
 * curve coefficients and an elapsedRealtime timestamp. The copy constructor and setup let one
 * instance be reused and snapshotted, as AdasObserver does. Index and Line give names to the
 * position and type values.
 */
package com.valdetra.manger.module.adas

import android.os.SystemClock

open class LaneLine(
    var protocol: Int,
    var position: Int,
    var line: Int,
    var color: String = fixColor(0xFFFFFFFF.toInt()),
    var startY: Float = 0f,
    var endY: Float = 0f,
    var c0: Float = 0f,
    var c1: Float = 0f,
    var c2: Float = 0f,
    var c3: Float = 0f,
    var time: Long = SystemClock.elapsedRealtime()
) {
    /**
     * Copies every field, including time, so a snapshot keeps the source's timestamp rather than
     * taking a new one.
     */
    constructor(lLine: LaneLine) : this(
        lLine.protocol, lLine.position,
        lLine.line, lLine.color,
        lLine.startY, lLine.endY,
        lLine.c0, lLine.c1,
        lLine.c2, lLine.c3,
        lLine.time
    )

    /**
     * Overwrites every field. Omitted arguments fall back to their defaults, so time is restamped
     * with the current elapsedRealtime unless it is passed.
     */
    fun setup(
        protocol: Int,
        position: Int,
        line: Int,
        color: String = fixColor(0xFFFFFFFF.toInt()),
        startY: Float = 0f,
        endY: Float = 0f,
        c0: Float = 0f,
        c1: Float = 0f,
        c2: Float = 0f,
        c3: Float = 0f,
        time: Long = SystemClock.elapsedRealtime()
    ) {
        this.protocol = protocol
        this.position = position
        this.line = line
        this.color = color
        this.startY = startY
        this.endY = endY
        this.c0 = c0
        this.c1 = c1
        this.c2 = c2
        this.c3 = c3
        this.time = time
    }

    override fun toString(): String {
        return "protocol: $protocol position: $position line:$line Y: $startY - $endY function c: $c0 $c1 $c2 $c3"
    }

    companion object {
        /**
         * Reorders an ARGB int into a "#RRGGBBAA" hex string. For example, 0xFFFF8000 becomes
         * "#FF8000FF" and 0 becomes "#00000000".
         */
        fun fixColor(color: Int): String {
            val red: Int = color shr 16 and 0xFF
            val green: Int = color shr 8 and 0xFF
            val blue: Int = color and 0xFF
            val alpha: Int = color shr 24 and 0xFF
            return String.format("#%02X%02X%02X%02X", red, green, blue, alpha)
        }
    }

    object Index {
        const val LEFT_SEC: Int = 0
        const val LEFT: Int = 1
        const val RIGHT: Int = 2
        const val RIGHT_SEC: Int = 3
    }

    object Line {
        const val NONE: Int = 0
        const val SOLID: Int = 1
        const val DASHED: Int = 2
    }
}
