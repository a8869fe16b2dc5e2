/*
 * Starts the launcher as the program does and checks the results: stored settings and the skin
 * file, last-app tracking, the hide-apps debounce, the home pager's pages, the mode, all-apps and
 * settings buttons, and wallpaper selection. The main looper is driven by hand through idle, which
 * runs tasks due within the given time on Robolectric's clock. Results expected from other threads
 * are awaited by real-time polling.
 */
package com.valdetra.launcher

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.valdetra.host.CarServiceHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.host.installLauncherApp
import com.valdetra.host.runLauncherModelWork
import com.valdetra.launcher.style.StyleApps
import com.valdetra.launcher.style.StyleHome
import com.valdetra.launcher.style.StyleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.car.CarService
import syu.utils.FileUtils
import java.io.File
import java.time.Duration

/** The start as the program joins it: LauncherApplication, then MainActivity with its host pager. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class LauncherStartTest {
    /**
     * The application Robolectric builds for this test is the launcher's own, so the cast holds
     * and its onCreate has already run.
     */
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication

    @After
    fun endProcess() {
        endLauncherProcess()
        // WallpaperManagerShadow keeps its values in static fields, so they are cleared for the
        // next test.
        com.valdetra.host.WallpaperManagerShadow.reset()
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun startHome(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle(500) }

    private fun host(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.host_fragment) as StyleHost

    private fun page(activity: MainActivity) =
        host(activity).requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem

    private fun home(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<StyleHome>().single()

    @Test
    fun applicationStartsWithStoredSettingsAndTheSkinCopy() {
        idle()
        assertTrue(LauncherApplication.me === app)
        assertEquals("wallpaper_def", app.appModel.defWallpaper.value)
        // changes are written back to the "CarLauncher" preferences
        app.appModel.mVehicleColor.postValue(0xFF112233.toInt())
        app.appModel.mTripAutoPager.postValue(false)
        // postValue delivers only once the main looper runs, so this idle comes before the
        // preferences are read.
        idle()
        val prefs = app.getSharedPreferences(LauncherApplication.NAME_SP, Context.MODE_PRIVATE)
        assertEquals(0xFF112233.toInt(), prefs.getInt(LauncherApplication.DEF_VEHICLE_COLOR, 0))
        assertFalse(prefs.getBoolean(LauncherApplication.AUTO_PAGER, true))
        // the bundled skin is copied out of the assets by the start thread
        val skin = File(FileUtils.makeAppDirPath(app, "test01.skin"))
        // Waits up to 5 s of real time, in 50 steps of 100 ms, for the copy to be non-empty.
        for (i in 0 until 50) if (!skin.exists() || skin.length() == 0L) Thread.sleep(100)
        assertTrue(skin.length() > 0)
    }

    @Test
    fun lastAppSkipsTheLauncherItself() {
        app.mainModel.topApp.postValue("com.example.maps")
        idle()
        // Setting the launcher's own package as the top app must leave mLastApp on the previous
        // app.
        app.mainModel.topApp.postValue(app.packageName)
        idle()
        assertEquals("com.example.maps", app.appModel.mLastApp.value)
    }

    @Test
    fun hiddenAppsLeaveTheAppListAfterTheDebounce() {
        installLauncherApp(app, "com.example.maps", "com.example.maps.Main", "Maps")
        installLauncherApp(app, "com.example.radio", "com.example.radio.Main", "Radio")
        app.mLauncherModel.start()
        runLauncherModelWork()
        app.mainModel.hideApps.postValue(arrayListOf("com.example.radio"))
        idle()
        // Right after the post, the model still has no hide list, because the change is held back
        // by a delay.
        assertEquals(null, app.mLauncherModel.hideApps)
        // The order matters here. 300 ms on the main clock releases the delayed update, the work
        // handler's looper then passes it on, and runLauncherModelWork rebuilds the list without
        // the radio app.
        idle(300)
        shadowOf(app.workHandler.looper).idle()
        runLauncherModelWork()
        assertEquals(listOf("com.example.maps"), app.mLauncherModel.allApps.map { it.componentName.packageName })
    }

    @Test
    fun homeShowsTheWallpaperAndOpensTheHostOnStyleHome() {
        val activity = startHome().get()
        // The wallpaper view is an animator whose current child is an ImageView holding the
        // drawable.
        assertNotNull(activity.mWallpaper?.currentView?.let { (it as android.widget.ImageView).drawable })
        // Page 1 is the home page and page 2 is the app list.
        assertEquals(1, page(activity))
        assertTrue(home(activity).isResumed)
    }

    @Test
    fun homeIntentBackAndHomeKeySwitchPages() {
        val controller = startHome()
        val activity = controller.get()
        controller.newIntent(Intent("com.valdetra.home"))
        idle()
        assertEquals(2, page(activity))
        assertTrue(activity.supportFragmentManager.fragments.any { it is StyleApps && it.isResumed })
        activity.onBackPressed()
        // Back and the home-category intent both return to page 1. The 1000 ms idles give the page
        // scroll time to settle.
        idle(1000)
        assertEquals(1, page(activity))
        host(activity).gotoApps()
        controller.newIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
        idle(1000)
        assertEquals(1, page(activity))
        // started with the intent, the home screen opens on the app list
        assertEquals(2, page(startHome(Intent("com.valdetra.home")).get()))
    }

    @Test
    fun modeButtonsOpenTheirSourcesOnTheCar() {
        val car = CarServiceHost.mapMain(app, CarService())
        // Three seconds of main-looper time pass after the car service is mapped and before home
        // is built.
        idle(3000)
        val view = home(startHome().get()).requireView()
        for (id in listOf(R.id.style_media_mode_music, R.id.style_media_mode_radio,
                R.id.style_media_mode_btav, R.id.style_media_mode_fm)) {
            view.findViewById<View>(id)!!.performClick()
        }
        idle()
        // Only commands with module 0 and code 0 are kept, and their first int is compared in
        // click order. style_media_mode_music, _radio, _btav and _fm give 8, 1, 3 and 7.
        assertEquals(listOf(8, 1, 3, 7), car.commands.filter { it.module == 0 && it.code == 0 }.map { it.ints[0] })
    }

    @Test
    fun allAppsButtonReachesTheLauncherAppList() {
        val controller = startHome()
        val activity = controller.get()
        home(activity).requireView().findViewById<View>(R.id.btn_allapps)!!.performClick()
        // Robolectric records the started intent instead of launching it, so the intent is read
        // back here and resolved.
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals("com.valdetra.home", sent.action)
        // the component the button names resolves to this launcher's MainActivity
        val resolved = app.packageManager.resolveActivity(sent, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, resolved.name)
        assertEquals(app.packageName, resolved.packageName)
        // Sending the recorded intent back in as a new intent shows that it lands on the app list.
        controller.newIntent(sent)
        idle()
        assertEquals(2, page(activity))
    }

    @Test
    fun settingsButtonStartsSettingsAndLongPressOpensWallpapers() {
        // Settings is installed so that the settings button has an activity to start.
        installLauncherApp(app, "com.android.settings", "com.android.settings.Settings", "Settings", true)
        val activity = startHome().get()
        val view = home(activity).requireView()
        view.findViewById<View>(R.id.btn_set)!!.performClick()
        assertEquals("com.android.settings", shadowOf(activity).nextStartedActivity.component?.packageName)
        // A long press on the home view's root must be consumed and must start WallpaperActivity.
        assertTrue(view.performLongClick())
        assertEquals(WallpaperActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun wallpaperActivitySetsTheChosenWallpaper() {
        val activity = Robolectric.buildActivity(WallpaperActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.wallpapers_list)!!
        // The list is measured and laid out at 1280×200, so its first item has a view holder to
        // click.
        list.measure(0, 0)
        list.layout(0, 0, 1280, 200)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        activity.findViewById<View>(R.id.setup_wallpaper)!!.performClick()
        // Polls up to 5 s of real time until the shadow records a resource.
        for (i in 0 until 50) if (WallpaperManagerShadow.resource == 0) Thread.sleep(100)
        assertEquals(R.drawable.wallpaper_def, WallpaperManagerShadow.resource)
    }
}
