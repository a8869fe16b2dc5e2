/*
 * Receives a navigation app's standard broadcasts and publishes them to MediaManager. Each call
 * first makes sure the app's package, label and icon are known, looking them up through
 * LauncherApps until found. Then, for the expected action with a non-empty current road name, it
 * builds a fresh GaodeNaviInfo, parses the extras into it, and posts the app and the info only
 * when they differ from the current values.
 */
package com.valdetra.launcher.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.graphics.drawable.Drawable
import android.util.Log

class GaodeNaviReceiver : BroadcastReceiver() {

    /**
     * Holds the navigation app's identity, looked up once; each broadcast is parsed into a copy.
     */
    val gaoDeNaviInfo = GaodeNaviInfo()
    override fun onReceive(context: Context, intent: Intent?) {
        context.getSystemService(LauncherApps::class.java)?.apply {
            val pkg = gaoDeNaviInfo.naviApp.packageName
            // Lookup runs only while the package name is still empty; once it is set below, later
            // broadcasts on this instance skip it.
            if (pkg.isEmpty()) {
                getActivityList("com.autonavi.amapauto", android.os.Process.myUserHandle()).apply {
                    // Because apply is inline, this return leaves onReceive itself, so when the
                    // package has no launcher activity for this user the whole broadcast is
                    // dropped.
                    if (isNullOrEmpty()) return
                    val profile = get(0)
                    var appName: String? = null
                    var appIcon: Drawable? = null
                    profile?.apply {
                        appName = label.toString()
                        // Density 0 asks for the icon at the default density.
                        appIcon = getBadgedIcon(0)
                    }
                    gaoDeNaviInfo.naviApp.apply {
                        this.appTitle = appName
                        packageName = "com.autonavi.amapauto"
                        this.appIcon = appIcon
                    }
                }
            }
        }

        if (intent?.action == "AUTONAVI_STANDARD_BROADCAST_SEND") {//高德车机导航广播
            val curRoadName = intent?.getStringExtra(GaodeNaviInfo.CUR_ROAD_NAME)
            // Broadcasts without a current road name are ignored, so an empty update never
            // replaces data already shown.
            if (intent != null && curRoadName.isNullOrEmpty().not()) {
                // Each broadcast is parsed into a new instance with the app's identity, so the
                // posted value is never changed in place and the comparison below sees the change.
                val info = GaodeNaviInfo().apply {
                    naviApp.packageName = gaoDeNaviInfo.naviApp.packageName
                    naviApp.appTitle = gaoDeNaviInfo.naviApp.appTitle
                    naviApp.appIcon = gaoDeNaviInfo.naviApp.appIcon
                }
                info.parse(intent)

                // Each value is posted only when its equals reports a change, so repeated
                // identical broadcasts post nothing.
                if (MediaManager.naviApp.value != info.naviApp) {
                    MediaManager.naviApp.postValue(info.naviApp)
                }
                if (info != MediaManager.naviInfo.value) {
                    MediaManager.naviInfo.postValue(info)
                }
                if (MediaManager.DEBUG) Log.e(MediaManager.TAG, "------ $info")
            }
        }
    }

}
