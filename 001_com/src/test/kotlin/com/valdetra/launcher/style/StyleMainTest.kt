package com.valdetra.launcher.style

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.valdetra.host.CarServiceHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.media.MediaExpand
import com.valdetra.launcher.style.media.StyleMusicWidget
import com.valdetra.launcher.style.media.content.RadioContent
import com.valdetra.launcher.style.media.StyleRadioWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class StyleMainTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val car = CarServiceHost.mapMain(app, CarService())

    companion object {
        // a device starts each launcher in a new process: the program's singletons are dropped so
        // that each test's LauncherApplication starts its own
        @JvmStatic
        @BeforeClass
        fun endProcess() = endLauncherProcess()
    }

    private var activity: ActivityController<FragmentActivity>? = null

    @After
    fun end() {
        activity?.pause()?.stop()?.destroy()
        StyleModel.pipWindowShowing.value = true
        endLauncherProcess()
    }

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    // StyleHome holds StyleMain at container_main_card; here an activity holds it alone
    private fun showMain(): StyleMain {
        idle(3)
        val main = StyleMain()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        idle()
        return main
    }

    private fun card(main: StyleMain) =
        main.currentShowFragment(null, main.childFragmentManager, R.id.media_widget)

    @Test
    fun theCardFollowsTheAppTheCarReports() {
        val main = showMain()
        assertTrue(card(main) is StyleMusicWidget)

        car.publish(0, 0, 1)
        idle()
        assertTrue(card(main) is StyleRadioWidget)

        car.publish(0, 0, 8)
        idle()
        assertTrue(card(main) is StyleMusicWidget)
    }

    @Test
    fun theRadioCardsButtonsReachTheCar() {
        car.publish(0, 0, 1)
        val radio = card(showMain())!!.requireView()
        car.commands.clear()

        radio.findViewById<android.view.View>(R.id.style_radio_next)!!.performClick()
        radio.findViewById<android.view.View>(R.id.style_radio_prev)!!.performLongClick()
        assertEquals(listOf("1/0", "1/6"), car.commands.map { "${it.module}/${it.code}" })
    }

    @Test
    fun withoutThePipWindowTheCardOpensItsContentPage() {
        car.publish(0, 0, 1)
        val main = showMain()
        StyleModel.pipWindowShowing.value = false
        idle()

        val expand = card(main) as MediaExpand
        assertTrue(expand.currentShowFragment(null, expand.childFragmentManager, R.id.media_content) is RadioContent)
    }
}
