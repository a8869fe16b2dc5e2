/*
 * Opens page 0 of the home pager as the app does and checks what NegativeScreen shows from three
 * sources. Trip commands come through the vehicle-history module, bearings are posted to the
 * vehicle model, and car values published through the car stub choose and fill its media card.
 * negativeScreen must run before any check, since it builds the activity, swipes and waits past
 * the trip listener's delay. The After step destroys the history service and ends the process.
 */
package com.valdetra.launcher.style

import android.graphics.drawable.LevelListDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.valdetra.host.CarServiceHost
import com.valdetra.host.VehicleHistoryHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import com.valdetra.launcher.style.negative.NegativeBtMusic
import com.valdetra.launcher.style.negative.NegativeMedia
import com.valdetra.launcher.style.negative.NegativeMusic
import com.valdetra.launcher.style.negative.NegativeOnline
import com.valdetra.launcher.style.negative.NegativeRadio
import com.valdetra.launcher.views.CompassView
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
import qin.widgets.meter.Meter
import qin.x_core.client.java.XCore
import stubs.car.CarService
import java.time.Duration

/** Page 0 of the home pager, opened as the program opens it: MainActivity, StyleHost, a swipe. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class NegativeScreenTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val history = VehicleHistoryHost.start(app)
    private val car = CarServiceHost.mapMain(app, CarService())

    @After
    fun endProcess() {
        history.destroy()
        endLauncherProcess()
        WallpaperManagerShadow.reset()
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Polls for up to 5 seconds, with 20 ms of looper time plus a 10 ms sleep per round, then
     * asserts once more so a timeout fails.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            idle(20)
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    private fun negativeScreen(): NegativeScreen {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(500)
        val host = activity.supportFragmentManager.findFragmentById(R.id.host_fragment) as StyleHost
        host.requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 0
        // the trip listener is registered 1500 ms after the page resumes
        idle(1600)
        // The page is found among the activity's own fragments, and single fails if the swipe
        // created none or several.
        return activity.supportFragmentManager.fragments.filterIsInstance<NegativeScreen>().single()
    }

    private fun NegativeScreen.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    @Test
    fun tripValuesFromTheVehicleHistoryReachThePage() {
        val screen = negativeScreen()
        // Commands are sent only once the trip manager's client reports it is connected.
        waitFor { app.mTripManager.xCore.isConnected }
        val module = history.get().module
        // Command 0 carries a speed of 60, 3 a mileage of 12.345, 4 a duration of 5400 and 40 a
        // value of 1. The page shows 12.345 rounded to 12.35 and 5400 seconds as 01 hour and 30
        // minutes, and after command 40 it uses the units mi and mph.
        module.command(XCore.BundleBuilder().putCmdId(0).putIntArray(0, 60).build())
        module.command(XCore.BundleBuilder().putCmdId(3).putFloatArray(0f, 12.345f).build())
        module.command(XCore.BundleBuilder().putCmdId(4).putLongArray(5400).build())
        module.command(XCore.BundleBuilder().putCmdId(40).putIntArray(1).build())
        waitFor { screen.text(R.id.speed_value) == "60" && screen.text(R.id.style_negative_mileage) == "12.35" }
        // The speed meter's tick position is the speed times 1000, so 60 gives 60_000f.
        waitFor { screen.requireView().findViewById<Meter>(R.id.style_speed_level)!!.tickPosition == 60_000f }
        assertEquals("01", screen.text(R.id.style_negative_mileage_duration))
        assertEquals("30", screen.text(R.id.style_negative_mileage_duration_min))
        waitFor { screen.text(R.id.style_negative_mileage_unit) == "mi" }
        assertEquals("mph", screen.text(R.id.style_negative_speed_unit))
    }

    @Test
    fun bearingTurnsTheCompassAndNamesItsSector() {
        val screen = negativeScreen()
        // Each title is the sector letter, four spaces, then the bearing with a degree sign. 350
        // falls in N, 100 in E and 200 in S.
        for ((bearing, title) in listOf(350 to "N    350°", 100 to "E    100°", 200 to "S    200°")) {
            app.vehicleModel.mBearing.postValue(bearing)
            // Each bearing gets 2 seconds of looper time, after which the compass's tick position
            // must be the bearing times 10, for example 3500f for 350.
            idle(2000)
            assertEquals(title, screen.text(R.id.compass_bearing_title))
            assertEquals(bearing * 10f, screen.requireView().findViewById<CompassView>(R.id.style_compass)!!.tickPosition)
        }
    }

    @Test
    fun theAnimationShowsItsFrameAndMovesWithTheSpeed() {
        val screen = negativeScreen()
        // The animation view first gets a LevelListDrawable with a current frame, and a speed of
        // 60 must then raise its level above 0.
        waitFor { screen.mAnim!!.drawable is LevelListDrawable }
        assertTrue(screen.mAnim!!.drawable.current != null)
        waitFor { app.mTripManager.xCore.isConnected }
        history.get().module.command(XCore.BundleBuilder().putCmdId(0).putIntArray(0, 60).build())
        waitFor { screen.mAnim!!.drawable.level > 0 }
    }

    // the cards are one per process: this one test of the class shows them
    @Test
    fun mediaCardFollowsTheAppIdAndShowsTheCarsValues() {
        // These values are published before the screen exists, so each card must pick up what is
        // already there. For example, 9810 must show as 98.10 on the radio card.
        car.publish(1, 0, 65536)
        car.publish(1, 1, 9810)
        car.publish(2, 9, 2)
        car.publish(2, 0, null, null, arrayOf("Song"))
        car.publish(2, 1, null, null, arrayOf("Singer"))
        val screen = negativeScreen()
        // The fragment is looked up again on every call, because each app id change puts a card of
        // a different class in media_widget.
        fun card() = screen.childFragmentManager.findFragmentById(R.id.media_widget)!!
        fun text(vararg ids: Int) = ids.map { card().requireView().findViewById<TextView>(it)!!.text.toString() }
        // Each app id must select its card class within 600 ms of looper time. The order matters,
        // because the commands checked under app id 3 include everything recorded since the clear
        // under app id 1.
        for ((appId, type) in listOf(1 to NegativeRadio::class, 3 to NegativeBtMusic::class,
                7 to NegativeOnline::class, 10 to NegativeMedia::class, 8 to NegativeMusic::class)) {
            car.publish(0, 0, appId)
            idle(600)
            assertEquals(type, card()::class)
            when (appId) {
                1 -> {
                    assertEquals(listOf("FM", "98.10", "MHz"),
                        text(R.id.style_radio_band_name, R.id.style_radio_freq, R.id.style_radio_unit))
                    // Clearing here keeps only the commands recorded from the radio's next tap
                    // onward, through the switch to app id 3 and its play/pause tap.
                    car.commands.clear()
                    card().requireView().findViewById<View>(R.id.style_radio_next)!!.performClick()
                }
                3 -> {
                    assertEquals(listOf("Song", "Singer"), text(R.id.media_title, R.id.media_artist))
                    card().requireView().findViewById<View>(R.id.media_play_pause)!!.performClick()
                    // Exactly these two commands, printed as module/code followed by the int
                    // array, must have been recorded by then.
                    assertEquals(listOf("1/0 null", "0/133 [85]"),
                        car.commands.map { "${it.module}/${it.code} ${it.ints?.toList()}" })
                }
            }
        }
    }
}
