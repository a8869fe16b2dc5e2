/*
 * Fills navigation fields from a map app's notification: title as crossing, text as location, and
 * sub text as message, split when possible into time, distance and arrival.
 */
package com.valdetra.launcher.media

import android.app.Notification
import android.content.Context

class GoogleMapInfo : NaviInfo() {

    override fun parse(context: Context, notification: Notification) {
        notification.extras.apply {
            routeSign = drawableOf(context, this)
            crossing = charSequenceOf(this, Notification.EXTRA_TITLE)
            location = charSequenceOf(this, Notification.EXTRA_TEXT)
            message = stringOf(this, Notification.EXTRA_SUB_TEXT)
            if (message.isNullOrEmpty().not()) {
                val split = message?.split("·")
                // Only exactly three parts are used, and they are not trimmed: "12 min · 5 km ·
                // 10:30" gives "12 min ", " 5 km ", " 10:30"; any other count leaves those fields
                // unchanged.
                if (split?.size == 3) {
                    time = split[0]
                    mileage = split[1]
                    arrival = split[2]
                }
            }
        }
    }
}
