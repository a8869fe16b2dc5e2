/*
 * Checks that a launcher-choose broadcast restores the default wallpaper only when its msg extra
 * names this package. Each test sends one broadcast through send and reads the result from the
 * shadowed WallpaperManager. The After step resets that shadow so a wallpaper set in one test
 * never carries into the next.
 */
package com.valdetra.launcher

import android.app.Application
import android.app.WallpaperManager
import android.content.Intent
import android.os.Looper
import com.valdetra.host.endLauncherProcess
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [com.valdetra.host.WallpaperManagerShadow::class])
class SetWallpaperReceiverTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @After
    fun endProcess() {
        endLauncherProcess()
        com.valdetra.host.WallpaperManagerShadow.reset()
    }

    /**
     * Fails early if wallpaper_def is not a resource, since getIdentifier returns 0 for a missing
     * name. It then broadcasts, advances the main looper 400 ms and sleeps 300 ms, so that work
     * handed off the main thread can set the wallpaper before the shadow is asked about it.
     */
    private fun send(msg: String): Boolean {
        val resid = context.resources.getIdentifier("wallpaper_def", "drawable", context.packageName)
        assertNotEquals(0, resid)
        context.sendBroadcast(Intent("android.intent.LAUNCHER.LauncherChoose").putExtra("msg", msg))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        Thread.sleep(300)
        return WallpaperManager.getInstance(context).hasResourceWallpaper(resid)
    }

    @Test
    fun launcherChooseForThisPackageRestoresTheDefaultWallpaper() {
        assertTrue(send(context.packageName))
    }

    @Test
    fun launcherChooseForAnotherLauncherIsIgnored() {
        assertFalse(send("com.other.launcher"))
    }
}
