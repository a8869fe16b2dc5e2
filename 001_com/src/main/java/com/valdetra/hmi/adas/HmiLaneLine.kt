/*
 * Wraps a LaneLine as an IEvent tagged "laneline" by passing the source line's fields into the
 * LaneLine constructor.
 */
package com.valdetra.hmi.adas

import com.valdetra.hmi.IEvent
import com.valdetra.manger.module.adas.LaneLine

class HmiLaneLine(
    lLine: LaneLine,
    override var event: String="laneline"
) : LaneLine(lLine.protocol, lLine.position, lLine.line, lLine.color, lLine.startY, lLine.endY, lLine.c0, lLine.c1,lLine.c2,lLine.c3,lLine.time), IEvent {
    /**
     * Reorders an ARGB int into "#RRGGBBAA", so 0x80112233 becomes "#11223380".
     */
    private fun fixColor(color: Int): String {
        return String.format(
            "#%02X%02X%02X%02X",
            (color shr 16 and 0xFF),
            (color shr 8 and 0xFF),
            (color and 0xFF),
            (color shr 24 and 0xFF)
        )
    }
}
