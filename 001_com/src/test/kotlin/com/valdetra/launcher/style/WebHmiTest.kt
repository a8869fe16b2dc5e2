/*
 * Starts MainActivity on StyleHome, finds the StyleAdas or StyleWebHmi fragment and reads page
 * elements from the WebView that is its first child, with the WebViewHost shadow running the page.
 * Values are pushed in through the car service host, the vehicle history module and the app
 * model's vehicle colour. They reach the page asynchronously, so waitFor polls with main-looper
 * turns and real sleeps. evaluateJavascript returns JSON, which is why every expected string is
 * quoted.
 */
package com.valdetra.launcher.style

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.valdetra.host.CarServiceHost
import com.valdetra.host.VehicleHistoryHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.WebViewHost
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The web HMI and ADAS pages on StyleHome, from the start, with the pages run by the host. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class, WebViewHost::class])
class WebHmiTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    /**
     * The history and car hosts start with each test instance, before the activity is built, so
     * the page finds them there. stopServices destroys the history host and ends the process.
     */
    private val history = VehicleHistoryHost.start(app)
    private val car = CarServiceHost.mapMain(app, CarService())

    @After
    fun stopServices() {
        history.destroy()
        endLauncherProcess()
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Depth first with the parent before its children, so fragments nested under StyleHome are
     * found as well.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    // the page of the window, once MainActivity is up on StyleHome and the car is bound
    private inline fun <reified T : Fragment> page(): WebView {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Three seconds let the activity bind to the car and load the page.
        idle(3000)
        val window = fragments(activity.supportFragmentManager).filterIsInstance<T>().single()
        // This relies on the window's root being a ViewGroup whose first child is the WebView;
        // otherwise the cast throws.
        return (window.requireView() as ViewGroup).getChildAt(0) as WebView
    }

    // read back from the page through the bridge, as JSON
    private fun WebView.evaluate(script: String): String? {
        // Returns whatever the callback has set by the time evaluateJavascript returns, and null
        // if it answers later. waitFor's polling covers that case.
        var result: String? = null
        evaluateJavascript(script) { result = it }
        return result
    }

    private fun WebView.text(id: String) = evaluate("document.getElementById('$id').textContent")

    private fun waitFor(what: () -> Boolean) {
        // Five-second deadline. When it passes, the final assertEquals fails on the last check
        // instead of the loop throwing.
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            idle(10)
            Thread.sleep(10)
        }
        assertEquals(true, what())
    }

    @Test
    fun carValuesReachTheAdasPageOnceItReportsItsStart() {
        val page = page<StyleAdas>()
        car.publish(0, 151, 2, 1)
        car.publish(0, 134, 0x1000)
        car.publish(20, 2, intArrayOf(0, 1, 1, 1), floatArrayOf(1.8f, 0f, 0f, 0f, 0f, 30f), null)
        car.publish(20, 0, intArrayOf(0, 5, 1, 5, 2, 0, 0), floatArrayOf(2f, 5f, 12.5f, 3f, 0f), null)
        app.appModel.mVehicleColor.postValue(0xFF112233.toInt())
        // Only the warning text is waited for; the other fields are then read once.
        waitFor { page.text("warning") == "\"fcw 2 fdw 0 ldw 0\"" }

        assertEquals("\"open\"", page.text("door_fl"))
        assertEquals("\"close\"", page.text("door_rr"))
        assertEquals("\"on\"", page.text("turn_0"))
        assertEquals("\"1\"", page.text("lane_1"))
        assertEquals("\"#FFFFFFFF\"", page.evaluate("document.getElementById('lane_1').style.color"))
        assertEquals("\"5:2 12.5,-3\"", page.text("targets"))
        // The colour was posted as ARGB 0xFF112233 and comes back as #RRGGBBAA, "#112233FF", with
        // the alpha byte moved to the end.
        assertEquals("\"#112233FF\"", page.text("vehicle_color"))
    }

    @Test
    fun laneMessagesInARowEachReachTheirOwnLane() {
        val page = page<StyleAdas>()
        // Joins an element's text and its style colour with a space so one comparison covers both.
        fun lane(position: Int) = page.text("lane_$position") + " " +
            page.evaluate("document.getElementById('lane_$position').style.color")
        // lane messages in a burst, with no main-loop turn between them: position, type, colour, c0
        fun burst(vararg lanes: IntArray) = lanes.forEach { (position, type, color, c0) ->
            car.publish(20, 2, intArrayOf(0, position, type, color), floatArrayOf(c0 * 1.8f, 0f, 0f, 0f, 0f, 30f), null)
        }
        // Two lane messages are sent back to back. The test waits on the later one, then checks
        // that the earlier lane was not overwritten by it.
        burst(intArrayOf(0, 1, 1, -3), intArrayOf(3, 2, 2, 3))
        waitFor { lane(3) == "\"2\" \"#FFFF00FF\"" }
        assertEquals("\"1\" \"#FFFFFFFF\"", lane(0))

        burst(intArrayOf(0, 4, 3, -2), intArrayOf(1, 3, 4, -1), intArrayOf(2, 2, 1, 1), intArrayOf(3, 1, 2, 2))
        waitFor { lane(3) == "\"1\" \"#FFFF00FF\"" }
        // After a burst of four, positions 0 to 2 each keep their own type and colour.
        assertEquals(listOf("\"4\" \"#0000FFFF\"", "\"3\" \"#FF8000FF\"", "\"2\" \"#FFFFFFFF\""), (0..2).map { lane(it) })
    }

    @Test
    fun theWebHmiPageShowsTheFrontDoorsSpeedAndColour() {
        val page = page<StyleWebHmi>()
        car.publish(7, 2, 1)
        // The speed arrives through the history module's command rather than through the car
        // service.
        history.get().module.command(XCore.BundleBuilder().putCmdId(0).putIntArray(0, 60).build())
        app.appModel.mVehicleColor.postValue(0xFF445566.toInt())
        waitFor { page.text("vehicle_speed") == "\"60\"" }

        assertEquals("\"open\"", page.text("door_fr"))
        assertEquals("\"close\"", page.text("door_fl"))
        assertEquals("\"#445566FF\"", page.text("vehicle_color"))
    }
}
