/*
 * Robolectric tests for the PIP card and its app list. showPip mounts StyleMain in a new activity
 * that is tied to a display, gives the card's views their surfaces and then sets
 * StyleModel.pipOverlayShowing. The tests then read the card's list and drive its add, remove and
 * launch actions through clicks, long clicks and the Selection and Confirm dialogs. The saved apps
 * are kept through Settings under KEY_EMBEDDED_APPS_NAME, and the window's app under
 * "embedded_app" in the AppCard preferences, so calling showPip a second time is how a test checks
 * what a restart keeps. Three apps are installed for each test instance. The launcher process is
 * ended before the class and after each test, and the overlay flag is reset each time because it
 * is static.
 */
package com.valdetra.launcher.style

import android.app.ActivityOptions
import android.app.WindowConfiguration
import android.content.ComponentName
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.host.LauncherActivityInfoShadow
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.associateWithDisplay
import com.valdetra.host.createSurfaces
import com.valdetra.host.endLauncherProcess
import com.valdetra.host.installLauncherApp
import com.valdetra.host.runLauncherModelWork
import com.valdetra.host.uninstallLauncherApp
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import qin.car.api33.appcard.AppCardApi33
import java.time.Duration

/** The PIP card that StyleMain holds at pip_content, with its app list open as StyleHome's button opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class, LauncherActivityInfoShadow::class])
class StylePipTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    /**
     * installLauncherApp returns the ComponentName it installed, and that is what save stores.
     */
    private val maps = installLauncherApp(app, "com.example.maps", "com.example.maps.Main", "Maps")
    private val music = installLauncherApp(app, "com.example.music", "com.example.music.Main", "Music")
    private val radio = installLauncherApp(app, "com.example.radio", "com.example.radio.Main", "Radio")

    companion object {
        // Ending the launcher process before the class means the first test does not start on a
        // process left by an earlier test class.
        @JvmStatic
        @BeforeClass
        fun endProcess() = endLauncherProcess()
    }

    private var activity: ActivityController<FragmentActivity>? = null

    @After
    fun end() {
        activity?.pause()?.stop()?.destroy()
        // pipOverlayShowing is static, so it would stay true for the next test if it were not
        // cleared here.
        StyleModel.pipOverlayShowing.value = false
        endLauncherProcess()
    }

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The components are stored in the given order, and the card keeps that order for the apps it
     * shows.
     */
    private fun save(vararg apps: ComponentName) =
        Settings(app).setComponentNames(Settings.KEY_EMBEDDED_APPS_NAME, apps.toList())

    private fun showPip(): StylePip {
        // The previous activity is torn down, the overlay flag is cleared, and three seconds are
        // idled before the new card is built, so the old card's work is finished first.
        activity?.pause()?.stop()?.destroy()
        StyleModel.pipOverlayShowing.value = false
        idle(3)
        val main = StyleMain()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        associateWithDisplay(activity!!.get())
        activity!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        idle()
        val pip = main.childFragmentManager.findFragmentById(R.id.pip_content) as StylePip
        createSurfaces(pip.requireView())
        // The overlay is reported as showing only after the surfaces exist, the last step before
        // the list is read.
        StyleModel.pipOverlayShowing.value = true
        idle()
        return pip
    }

    /**
     * Measuring and laying out at 800x1200 binds the rows with no window; only the children that
     * were laid out are returned, so a row outside that area would be missing.
     */
    private fun RecyclerView.items(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 1200)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun List<View>.titles(id: Int) = map { it.findViewById<TextView>(id)!!.text.toString() }

    private fun StylePip.items() = requireView().findViewById<RecyclerView>(R.id.pip_apps_list)!!.items()

    /**
     * single throws unless exactly one row has this title.
     */
    private fun StylePip.item(title: String) = items().single { it.findViewById<TextView>(R.id.app_title)!!.text == title }

    private fun dialog(tag: String): DialogFragment? {
        // Idling first lets a dialog shown by the previous click be committed; the result is null
        // when no fragment has this tag.
        idle()
        return activity!!.get().supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    }

    private fun selectionItems(): List<View> {
        // Running the launcher model's queued work first makes the selection show the current set
        // of installed apps.
        runLauncherModelWork()
        return dialog("Selection")!!.requireView().findViewById<RecyclerView>(R.id.all_apps_list)!!.items()
    }

    private fun StylePip.add(title: String) {
        item("Add").performLongClick()
        selectionItems().single { it.findViewById<TextView>(R.id.app_name)!!.text == title }.performClick()
        idle()
    }

    @Test
    fun theCardListsTheSavedAppsInTheirOrderWithAnAddSlot() {
        val settings = installLauncherApp(app, "com.android.settings", "com.android.settings.Settings", "Settings", true)
        // settings is in pipfilter; gone is no longer installed
        save(music, settings, ComponentName("com.example.gone", "com.example.gone.Main"), maps)

        // Of the four saved apps, the one in pipfilter and the uninstalled one are dropped; the
        // rest keep their saved order, and Add comes last.
        assertEquals(listOf("Music", "Maps", "Add"), showPip().items().titles(R.id.app_title))
    }

    @Test
    fun anAppPickedInTheSelectionIsAddedAndKeptAcrossARestart() {
        installLauncherApp(app, "com.android.settings", "com.android.settings.Settings", "Settings", true)
        installLauncherApp(app, "com.valdetra.media", "com.valdetra.media.Main", "Media")
        save(maps)
        val pip = showPip()

        pip.item("Add").performLongClick()
        // the selection leaves out pipfilter's apps and the maker's own
        assertEquals(setOf("Maps", "Music", "Radio"), selectionItems().titles(R.id.app_name).toSet())
        // Clicking a row in the selection adds that app after the saved ones and puts Add back at
        // the end.
        selectionItems().single { it.findViewById<TextView>(R.id.app_name)!!.text == "Radio" }.performClick()
        idle()
        assertEquals(listOf("Maps", "Radio", "Add"), pip.items().titles(R.id.app_title))

        assertEquals(listOf("Maps", "Radio", "Add"), showPip().items().titles(R.id.app_title))
    }

    @Test
    fun aFullListHasNoAddSlotUntilOneIsRemoved() {
        val weather = installLauncherApp(app, "com.example.weather", "com.example.weather.Main", "Weather")
        installLauncherApp(app, "com.example.video", "com.example.video.Main", "Video")
        save(maps, music, weather)
        val pip = showPip()

        pip.add("Video")
        // With four apps the list has no Add slot; removing one, after confirming, brings Add back
        // at the end, and the new list is saved.
        assertEquals(listOf("Maps", "Music", "Weather", "Video"), pip.items().titles(R.id.app_title))

        pip.item("Music").performLongClick()
        dialog("Confirm")!!.requireView().findViewById<View>(R.id.confirm_ok_btn)!!.performClick()
        idle()
        assertEquals(listOf("Maps", "Weather", "Video", "Add"), pip.items().titles(R.id.app_title))
        assertEquals(listOf("Maps", "Weather", "Video", "Add"), showPip().items().titles(R.id.app_title))
    }

    @Test
    fun theWindowsOwnAppCannotBeRemoved() {
        // Marking Maps as the window's app in AppCard means a long press on it opens no Confirm
        // dialog.
        app.getSharedPreferences("AppCard", Context.MODE_PRIVATE).edit().putString("embedded_app", maps.packageName).commit()
        save(maps, music)

        showPip().item("Maps").performLongClick()
        assertNull(dialog("Confirm"))
    }

    @Test
    fun choosingAnAppStartsItInTheWindow() {
        save(maps, music)
        val pip = showPip()

        pip.item("Music").performClick()
        idle()
        createSurfaces(pip.requireView())
        idle()

        val started = shadowOf(app).nextStartedActivityForResult
        assertEquals(music, started.intent.component)
        // The launch must come with options for multi-window mode, with bounds equal to the task
        // view's on-screen rectangle, and the chosen package must become the window's app.
        val options = ActivityOptions.fromBundle(started.options)
        assertEquals(WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW, options.launchWindowingMode)
        assertEquals(Rect().also { pip.mTaskView!!.getBoundsOnScreen(it) }, options.launchBounds)
        assertEquals(music.packageName, app.getSharedPreferences("AppCard", Context.MODE_PRIVATE).getString("embedded_app", null))
    }

    @Test
    fun anUninstalledAppLeavesTheSelectionOnThePackageBroadcast() {
        save(maps)
        showPip().item("Add").performLongClick()
        assertEquals(setOf("Maps", "Music", "Radio"), selectionItems().titles(R.id.app_name).toSet())

        // Removing the package sends the package broadcast, and the open selection drops Radio
        // without being reopened.
        uninstallLauncherApp(app, radio.packageName)
        idle()
        assertEquals(setOf("Maps", "Music"), selectionItems().titles(R.id.app_name).toSet())
    }

    @Test
    fun aCardGivenTheDefaultAppKeepsItAsItsApp() {
        // The card is added with no view container, only by tag; the package it was given becomes
        // its default app and is written to the AppCard preferences.
        val card = AppCardApi33("com.autonavi.amapauto")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity!!.get().supportFragmentManager.beginTransaction().add(card, "card").commitNow()
        assertEquals("com.autonavi.amapauto", card.defLaunchApp())
        assertEquals("com.autonavi.amapauto", app.getSharedPreferences("AppCard", Context.MODE_PRIVATE).getString("embedded_app", null))
    }
}
