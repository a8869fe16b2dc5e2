/*
 * Restores this app's default wallpaper when a matching broadcast arrives, by posting a delayed
 * job to a new background thread that finds the drawable by name and passes it to
 * WallpaperManager.
 */
package com.valdetra.launcher

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread

class SetWallpaperReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val msg = intent.getStringExtra("msg")

        // Acts only when the action matches and the "msg" extra equals this app's package name; a
        // missing extra is null and fails the check.
        if ("android.intent.LAUNCHER.LauncherChoose" == action && msg == context.packageName) { // 恢复默认壁纸
            val wpm = WallpaperManager.getInstance(context)

            val thread = HandlerThread("setWall")
            thread.start()
            val handler = Handler(thread.looper)
            // The job runs on the HandlerThread's looper after 300 ms rather than on the thread
            // that calls onReceive.
            handler.postDelayed({
                val rr = context.resources
                val resid = rr.getIdentifier("wallpaper_def", "drawable", context.packageName)
                wpm.setResource(resid)
            }, 300)
        }
    }
}
