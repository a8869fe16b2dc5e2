/*
 * Robolectric tests that mount StyleHome, or the trip history page alone, in a bare
 * FragmentActivity. They feed values through the vehicle history host's module commands or through
 * the stub car service, then read the texts, the seek bar, the chart and the pager. Values from
 * the history module are awaited with waitFor, which runs the looper and sleeps in real time for
 * up to five seconds; values published on the car stub are checked after a plain idle(). A new
 * history host and car mapping are made for each test instance, and @After destroys the history
 * host and ends the launcher process.
 */
package com.valdetra.launcher.style

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.valdetra.host.CarServiceHost
import com.valdetra.host.VehicleHistoryHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import qin.x_core.client.java.XCore
import stubs.car.CarService
import java.time.Duration

/** The home page's car model card and trip pages. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class StyleInfoScreensTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val history = VehicleHistoryHost.start(app)
    private val car = CarServiceHost.mapMain(app, CarService())

    @After
    fun stopServices() {
        history.destroy()
        endLauncherProcess()
    }

    // StyleHome, the home page, in an activity of its own: it places the car model card and StyleInfo.
    private fun home(): Activity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, StyleHome()).commitNow()
            // Three seconds of looper time let the page and its children finish the work they
            // posted at start-up before the test reads them.
            idle(3)
        }

    /**
     * With the default of 0 seconds, only tasks that are already due are run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    /**
     * The loop combines real sleeps with looper idles, so work arriving from other threads can be
     * posted and then run; the final assert fails if the condition is still false after five
     * seconds.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    @Test
    fun tripValuesReachTheCarModelCardAndTheCurrentTripPage() {
        val activity = home()
        history.get().module.command(XCore.BundleBuilder().putCmdId(0).putIntArray(0, 60).build())
        history.get().module.command(XCore.BundleBuilder().putCmdId(3).putFloatArray(0f, 12.5f).build())
        // The int 60 is shown as "60" on the car model card, and the float 12.5 as "12.50", with
        // two decimals, on the current-trip page.
        waitFor { text(activity, R.id.auto_style_car_speed_value) == "60" && text(activity, R.id.trip_value) == "12.50" }
    }

    @Test
    fun theAltitudeChartRisesToTheHighestAltitude() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val trip = StyleHistoryTrip()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, trip).commitNow()
        // Three altitudes, 300, 420 and 380, become three chart entries; the y axis must reach at
        // least 420 so that the highest point lies within it.
        history.get().module.command(XCore.BundleBuilder().putCmdId(11).putIntArrayList(arrayListOf(300, 420, 380)).build())
        waitFor { trip.mLineChart!!.data.dataSets[0].entries.size == 3 }
        assertTrue(trip.yAxis!!.mAxisMaximum >= 420f)
    }

    @Test
    fun theVolumeBarShowsTheCarsVolumeAndSendsAStepToTheCar() {
        val activity = home()
        car.publish(4, 2, 18)
        idle()
        val bar = activity.findViewById<SeekBar>(R.id.auto_style_host_sound_seekbar)!!
        assertEquals(18, bar.progress)
        // The value 18 published by the car sets both the seek bar's progress and the label next
        // to it.
        assertEquals("18", text(activity, R.id.auto_style_host_sound_value))

        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        // A single right-key step sends 19, one above the car's 18, as the only command, with
        // module 4 and code 0.
        assertEquals(listOf("4/0 [19]"), car.commands.map { "${it.module}/${it.code} ${it.ints?.toList()}" })
    }

    @Test
    fun infoPagesTurnEveryFiveSecondsUntilTheCompassSettingsSwitchItOff() {
        val activity = home()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)!!
        val pages = (1..4).map { idle(5); pager.currentItem }
        // With a turn every five seconds, the pages run 1, 2, 1, 0, so the pager turns back at
        // item 2 instead of wrapping around to 0.
        assertEquals(listOf(1, 2, 1, 0), pages)

        pager.setCurrentItem(2, false)
        idle()
        activity.findViewById<View>(R.id.trip_settings_btn)!!.performClick()
        idle()
        activity.findViewById<Switch>(R.id.style_settings_auto)!!.performClick()
        // Once the auto switch has been clicked, fifteen seconds (three turn periods) pass without
        // the pager leaving item 2.
        idle(15)
        assertEquals(2, pager.currentItem)
    }
}
