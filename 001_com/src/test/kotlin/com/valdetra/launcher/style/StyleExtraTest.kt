/*
 * Starts the full MainActivity and checks the status rows of the RecyclerView recent_msg inside
 * StyleHome's child fragment tagged "style_extra". Each row is read as "name: message" from its
 * func_name and func_msg views. The installed apps decide which rows exist. Values published on
 * the car service object change what the rows say, and the looper is idled before every read.
 * Teardown drives the activity through pause, stop and destroy, then ends the launcher process and
 * resets the wallpaper shadow.
 */
package com.valdetra.launcher.style

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.host.CarServiceHost
import com.valdetra.host.LauncherActivityInfoShadow
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.host.installLauncherApp
import com.valdetra.host.runLauncherModelWork
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.car.CarService
import java.time.Duration

/** The status rows under the common apps on StyleHome, fed by the car stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class, LauncherActivityInfoShadow::class])
class StyleExtraTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    /**
     * car is the service object the launcher reads from; tests change its values only through
     * publish.
     */
    private val car = CarServiceHost.mapMain(app, CarService())
    /**
     * Stays null until startHome runs, which is why teardown uses safe calls: a test that fails
     * before starting home still ends the process.
     */
    private var activity: ActivityController<MainActivity>? = null

    @After
    fun endProcess() {
        activity?.pause()?.stop()?.destroy()
        endLauncherProcess()
        WallpaperManagerShadow.reset()
    }

    /**
     * idleFor moves the main looper's clock forward by the given time and runs every message that
     * falls due; the default is 500 ms.
     */
    private fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun startHome(): RecyclerView {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The idles around the model work deliver first the activity's own posted startup work and
        // then what the model work produced.
        idle()
        runLauncherModelWork()
        idle()
        // single() fails the test unless exactly one StyleHome fragment is attached to the
        // activity.
        val home = activity!!.get().supportFragmentManager.fragments.filterIsInstance<StyleHome>().single()
        // requireView throws if the "style_extra" fragment has no view yet, so this needs the
        // idles above.
        return home.childFragmentManager.findFragmentByTag("style_extra")!!.requireView().findViewById(R.id.recent_msg)!!
    }

    private fun RecyclerView.rows(): List<String> {
        // Idles first, so a value published since the last read is already drawn before the rows
        // are read.
        idle()
        return (0 until childCount).map { getChildAt(it) }.map {
            "${it.findViewById<TextView>(R.id.func_name)!!.text}: ${it.findViewById<TextView>(R.id.func_msg)!!.text}"
        }
    }

    @Test
    fun theBluetoothRowShowsTheConnectedPhoneAndATapStartsTheApp() {
        installLauncherApp(app, "com.valdetra.bt", "com.valdetra.bt.MainActivity", "Bluetooth")
        installLauncherApp(app, "com.example.maps", "com.example.maps.Main", "Maps")
        val rows = startHome()
        // With no phone name published the row reads Disconnected. Maps is installed but adds no
        // row.
        assertEquals(listOf("Bluetooth: Disconnected"), rows.rows())

        car.publish(2, 7, null, null, arrayOf("Pixel"))
        assertEquals(listOf("Bluetooth: Pixel"), rows.rows())
        // An empty name counts as no connection, the same as before anything was published.
        car.publish(2, 7, null, null, arrayOf(""))
        assertEquals(listOf("Bluetooth: Disconnected"), rows.rows())

        rows.getChildAt(0).performClick()
        // The start is recorded on the application, not on the activity, so the next started
        // intent is taken from shadowOf(app).
        assertEquals("com.valdetra.bt", shadowOf(app).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun theCameraRowsFollowTheVideoTheCarReports() {
        installLauncherApp(app, "com.valdetra.doublecamera", "com.valdetra.doublecamera.MainActivity", "DVR")
        installLauncherApp(app, "com.valdetra.fourcamera2", "com.valdetra.fourcamera2.MainActivity", "360")
        val rows = startHome()

        // the 360 camera (video 10) selected, with signal and format
        car.publish(0, 68, 10, 1)
        car.publish(0, 69, 1, 10)
        car.publish(0, 70, 0, 10)
        assertEquals(listOf("DVR: Disconnected", "360: Connected"), rows.rows())

        // the front DVR camera (video 16) takes the channel
        car.publish(0, 68, 16, 1)
        car.publish(0, 69, 1, 16)
        car.publish(0, 70, 0, 16)
        // One switch of the selected video flips both rows at once: DVR becomes Connected and 360
        // Disconnected.
        assertEquals(listOf("DVR: Connected", "360: Disconnected"), rows.rows())
    }

    @Test
    fun theCarLinkRowShowsThePhoneLinkWithoutABluetoothApp() {
        installLauncherApp(app, "com.valdetra.carlink", "com.valdetra.carlink.MainActivity", "CarLink")
        installLauncherApp(app, "com.valdetra.doublecamera", "com.valdetra.doublecamera.MainActivity", "DVR")
        val rows = startHome()

        // the phone linked (state 5 in the low byte)
        car.publish(0, 182, 0, 5)
        // Only the installed apps get rows, in the order CarLink then DVR; with no Bluetooth app
        // there is no Bluetooth row.
        assertEquals(listOf("CarLink: Connected", "DVR: Disconnected"), rows.rows())
    }
}
