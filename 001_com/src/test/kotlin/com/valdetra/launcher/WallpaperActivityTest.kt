/*
 * Drives the wallpaper picker end to end. The home screen's long press starts WallpaperActivity,
 * and its intent is replayed into a Robolectric controller. A list tap previews wallpaper_01, the
 * set button applies it, and a second MainActivity must show the same choice. Drawables are
 * compared by constantState, because each getDrawable call returns a new object while drawables of
 * one resource share that state.
 */
package com.valdetra.launcher

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.host.ViewAnimatorShadow
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.style.StyleHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The wallpaper list as the home screen opens it: a long press on StyleHome, then WallpaperActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class, ViewAnimatorShadow::class])
class WallpaperActivityTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication

    @After
    fun endProcess() {
        endLauncherProcess()
        WallpaperManagerShadow.reset()
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Returns the drawable of the ImageView that is the current view of the activity's mWallpaper.
     */
    private fun shown(activity: MainActivity) = (activity.mWallpaper!!.currentView as ImageView).drawable.constantState

    @Test
    fun aPickedWallpaperShowsOnTheHomeScreenAndSurvivesARestart() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(500)
        home.get().supportFragmentManager.fragments.filterIsInstance<StyleHome>().single().requireView().performLongClick()
        // The intent the long press started is taken from the shadow and used to build
        // WallpaperActivity, so the picker opens exactly as the home screen asked.
        val wallpapers = Robolectric.buildActivity(WallpaperActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        idle()
        val list = wallpapers.findViewById<RecyclerView>(R.id.wallpapers_list)!!
        // measure(0, 0) passes unspecified specs. The 1280 by 200 layout then gives the list room
        // to bind the holder at position 1, which the assertions expect to be wallpaper_01.
        list.measure(0, 0)
        list.layout(0, 0, 1280, 200)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val chosen = app.resources.getIdentifier("wallpaper_01", "drawable", app.packageName)
        // the choice is previewed, then set
        assertSame(app.getDrawable(chosen)!!.constantState, (wallpapers.mWallpaper!!.currentView as ImageView).drawable.constantState)
        wallpapers.findViewById<View>(R.id.setup_wallpaper)!!.performClick()
        idle()
        // Setting the wallpaper finishes off the main thread, so this polls the shadow up to 50
        // times at 100 ms, about 5 seconds, before asserting.
        for (i in 0 until 50) if (WallpaperManagerShadow.resource != chosen) Thread.sleep(100)
        assertEquals(chosen, WallpaperManagerShadow.resource)
        assertSame(app.getDrawable(chosen)!!.constantState, shown(home.get()))
        // The choice is stored by resource name, not by numeric id, under DEF_WALLPAPER.
        assertEquals("wallpaper_01", app.getSharedPreferences(LauncherApplication.NAME_SP, Context.MODE_PRIVATE)
            .getString(LauncherApplication.DEF_WALLPAPER, null))

        // a new home screen shows the chosen wallpaper and seeds it, not wallpaper_def, for the system
        home.pause().stop().destroy()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(500)
        assertSame(app.getDrawable(chosen)!!.constantState, shown(again))
        // The app model's wallpaper drawable must hold the restored choice, not only the view.
        assertSame(app.getDrawable(chosen)!!.constantState, app.appModel.mWallPaperDrawable.value!!.constantState)
    }
}
