/*
 * Hosts StyleMain alone in a plain FragmentActivity and compares its own Bluetooth music widget
 * with the one shown after MediaExpand closes. Car publications set the track's title and artist
 * and choose which media card shows. pipWindowShowing switches StyleMain between its card and
 * MediaExpand. The test expects a different widget instance that still shows the car's track.
 * After restores pipWindowShowing to true because StyleModel holds it outside any one test, and
 * both BeforeClass and After end the launcher process.
 */
package com.valdetra.launcher.style.media

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valdetra.host.CarServiceHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.StyleMain
import com.valdetra.launcher.style.StyleModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.BeforeClass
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

/** StyleMain's Bluetooth card beside the one MediaExpand makes when it closes on its BT tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class BtMusicCardTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val car = CarServiceHost.mapMain(app, CarService())
    private var activity: ActivityController<FragmentActivity>? = null

    companion object {
        @JvmStatic
        @BeforeClass
        fun endProcess() = endLauncherProcess()
    }

    @After
    fun end() {
        activity?.pause()?.stop()?.destroy()
        StyleModel.pipWindowShowing.value = true
        endLauncherProcess()
    }

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun theExpandsBtCardShowsTheCarsTrackWhileStyleMainKeepsItsOwn() {
        // The track is published before the fragment exists, and idle(3) lets it settle so
        // StyleMain reads it when it is created.
        car.publish(2, 9, 2)
        car.publish(2, 0, null, null, arrayOf("Song"))
        car.publish(2, 1, null, null, arrayOf("Singer"))
        car.publish(0, 0, 3)
        idle(3)
        // StyleHome holds StyleMain at container_main_card; here an activity holds it alone
        val main = StyleMain()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        idle()
        // Returns whichever fragment currently fills media_widget; the !! fails when there is
        // none.
        fun card() = main.currentShowFragment(null, main.childFragmentManager, R.id.media_widget)!!
        val own = card() as StyleBtMusicWidget
        car.publish(0, 0, 1)
        idle()

        // the expand button opens MediaExpand on the radio card; its BT tab asks the car for app 3
        StyleModel.pipWindowShowing.value = false
        idle()
        (card() as MediaExpand).requireView().findViewById<View>(R.id.style_media_btav)!!.performClick()
        car.publish(0, 0, 3)
        idle()
        // Setting the flag back to true closes MediaExpand. media_widget then holds a new
        // StyleBtMusicWidget, not the one kept in own, yet it shows the same track.
        StyleModel.pipWindowShowing.value = true
        idle()
        val bt = card() as StyleBtMusicWidget
        assertNotSame(own, bt)
        assertEquals(listOf("Song", "Singer"),
            listOf(R.id.media_title, R.id.media_artist).map { bt.requireView().findViewById<TextView>(it)!!.text.toString() })
    }
}
