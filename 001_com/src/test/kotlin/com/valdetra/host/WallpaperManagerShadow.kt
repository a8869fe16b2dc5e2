/*
 * Keeps the last wallpaper resource id and bitmap in static fields instead of touching the system,
 * so tests can read what the launcher set. This state outlives each test until reset is called.
 */
package com.valdetra.host

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Host part: Robolectric 4.18.1's own WallpaperManager shadow names an Android 16 class and
 * can't load on SDK 35, so the host keeps the wallpaper here.
 */
@Implements(WallpaperManager::class)
class WallpaperManagerShadow {
    @Implementation
    fun setResource(resid: Int, which: Int): Int {
        // Each call replaces the stored id, so hasResourceWallpaper is true only for the most
        // recent one. The method returns 1 as its result.
        resource = resid
        return 1
    }

    @Implementation
    fun hasResourceWallpaper(resid: Int): Boolean = resource == resid

    @Implementation
    fun setBitmap(bitmap: Bitmap?, rect: Rect?, allowBackup: Boolean, which: Int): Int {
        Companion.bitmap = bitmap
        return 1
    }

    companion object {
        @JvmStatic
        var resource = 0
        @JvmStatic
        var bitmap: Bitmap? = null

        /** The shadow is the host's, so its tests reset it themselves. */
        fun reset() {
            resource = 0
            bitmap = null
        }
    }
}
