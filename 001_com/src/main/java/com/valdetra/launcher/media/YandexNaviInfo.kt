/*
 * Fills the inherited fields by inflating a notification's expanded RemoteViews and walking the
 * resulting views. parse(Notification) hands off to parse(RemoteViews) only when bigContentView is
 * set; otherwise nothing changes. The overriding findMessage matches each view by resource-id text
 * in its toString(), copies TextView text into crossing, location, mileage, time and arrival, and
 * stores the tinted maneuver image in routeSign.
 */
package com.valdetra.launcher.media

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

class YandexNaviInfo:NaviInfo() {

    @SuppressLint("ResourceType")
    override fun parse(context: Context, notification: Notification) {
        var remoteViews: RemoteViews? = null
        if (notification.bigContentView != null) {
            Log.e(MediaManager.TAG, "parse notification bigContentView")
            remoteViews = notification.bigContentView
        }

        remoteViews?.let {
            parse(context, it)
        }

    }

    fun parse(context: Context, remoteViews: RemoteViews) {
        // apply uses the new LinearLayout only as the parent for inflation; the returned view is
        // not attached to it.
        val view = remoteViews.apply(context, LinearLayout(context))

        if (view !is ViewGroup) {
            return
        }
        findMessage(view)
    }

    override fun findMessage(group: ViewGroup) {
        val count = group.childCount
        for (i in 0 until count) {
            val v = group.getChildAt(i)
            // views are matched by the resource id contained in their toString()
            val value = v.toString()
            if (v is ViewGroup) {
                findMessage(v)
            } else if (v is ImageView) {
                val drawable = v.drawable
                if (drawable != null && value.contains("app:id/nextManeuverViewTinted")) {
                    routeSign = drawable
                }
            } else if (v is TextView) {
                if (value.contains("app:id/titleView")) {
                    crossing = v.text.toString()
                } else if (value.contains("app:id/descriptionView")) {
                    location = v.text.toString()
                } else if (value.contains("app:id/remainingDistanceView")) {
                    mileage = v.text.toString()
                }else if (value.contains("app:id/remainingTimeView")) {
                    time = v.text.toString()
                } else if (value.contains("app:id/timeOfArrivalView")) {
                    arrival = v.text.toString()
                }
                // This runs after every TextView, matched or not. Fields not found in this pass
                // keep earlier values, and mileage "12 km", time "15 min" and an empty arrival
                // give "12 km 15 min " with a trailing space.
                message = "$mileage $time $arrival"
            }
        }
    }

}
