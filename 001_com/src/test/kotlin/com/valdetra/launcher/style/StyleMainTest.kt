/*
 * Hosts StyleMain alone in a FragmentActivity and checks its media card. The tests cover which
 * widget it shows for the app the car reports, what the radio and Bluetooth cards display, and
 * which commands their buttons send. Values go in through publish on the main and sub car
 * services. The commands the launcher sends back collect in car.commands, and sent() formats them
 * as "module/code ints". The process is ended once before the class and after every test, and the
 * shared StyleModel.pipWindowShowing flag is restored to true in between.
 */
package com.valdetra.launcher.style

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.host.CarServiceHost
import com.valdetra.host.RadioAppHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.media.MediaExpand
import com.valdetra.launcher.style.media.StyleBtMusicWidget
import com.valdetra.launcher.style.media.StyleMusicWidget
import com.valdetra.launcher.style.media.content.BtMusicContent
import com.valdetra.launcher.style.media.content.MusicContent
import com.valdetra.launcher.style.media.content.RadioContent
import com.valdetra.launcher.style.media.StyleRadioWidget
import com.valdetra.radio.provider.RadioProviderUtils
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
    /**
     * In these tests sub supplies only the city name, which picks the radio provider's stations
     * for Berlin.
     */
    private val sub = CarServiceHost.mapSub(app, CarService())

    companion object {
        // a device starts each launcher in a new process: the program's singletons are dropped so
        // that each test's LauncherApplication starts its own
        @JvmStatic
        @BeforeClass
        fun endProcess() = endLauncherProcess()
    }

    /**
     * Nullable so that teardown can skip the lifecycle calls when a test never showed the card.
     */
    private var activity: ActivityController<FragmentActivity>? = null

    @After
    fun end() {
        activity?.pause()?.stop()?.destroy()
        // The last test sets this flag false to open MediaExpand. Restoring it keeps other tests
        // on the plain card.
        StyleModel.pipWindowShowing.value = true
        endLauncherProcess()
    }

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Works like a plain poll, but moves the looper by only 20 ms per round, so timed work
     * advances in small steps.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * A command without ints prints as "1/0 null", and one with the single int 65537 prints as
     * "1/7 [65537]".
     */
    private fun sent() = car.commands.map { "${it.module}/${it.code} ${it.ints?.toList()}" }

    // the radio app's stations, the car in Berlin tuned to FM 98.10
    private fun tuneBerlin() {
        // Starts the radio app's provider. The card's station titles and the favourites written by
        // its checkbox come from this provider.
        RadioAppHost.start(app)
        sub.publish(1, 0, null, null, arrayOf("Berlin"))
        car.publish(1, 0, 65536)
        car.publish(1, 1, 9810)
    }

    // StyleHome holds StyleMain at container_main_card; here an activity holds it alone
    private fun showMain(): StyleMain {
        // Three seconds of looper time let values published before the card exists settle before
        // it is built.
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
        // With nothing published the card is the music widget. App value 1 turns it into the radio
        // widget, and 8 turns it back.
        assertTrue(card(main) is StyleMusicWidget)

        car.publish(0, 0, 1)
        idle()
        assertTrue(card(main) is StyleRadioWidget)

        car.publish(0, 0, 8)
        idle()
        assertTrue(card(main) is StyleMusicWidget)
    }

    @Test
    fun theRadioCardShowsTheProvidersStationForItsFrequencyAndItsButtonsReachTheCar() {
        tuneBerlin()
        // Published before showMain, so the radio widget is the first card shown.
        car.publish(0, 0, 1)
        val radio = card(showMain())!!.requireView()
        // The title comes from the provider lookup for Berlin at 98.10, which arrives later, hence
        // the poll.
        waitFor { radio.text(R.id.style_radio_title) == "Spree Radio" }
        assertEquals(listOf("FM", "98.10", "MHz"),
            listOf(R.id.style_radio_band_name, R.id.style_radio_freq, R.id.style_radio_unit).map { radio.text(it) })
        // Clearing here leaves only the button commands in sent().
        car.commands.clear()

        radio.findViewById<View>(R.id.style_radio_next)!!.performClick()
        radio.findViewById<View>(R.id.style_radio_search)!!.performClick()
        radio.findViewById<View>(R.id.style_radio_prev)!!.performLongClick()
        // next, search and a long press on prev each send one command without ints, in click
        // order.
        assertEquals(listOf("1/0 null", "1/9 null", "1/6 null"), sent())
        // the favourite box writes through the radio app's provider
        radio.findViewById<View>(R.id.style_radio_favorite)!!.performClick()
        assertEquals(listOf("Mittelwelle Berlin"),
            RadioProviderUtils.favoritesByCity(app.contentResolver, "Berlin").map { it.title })

        // Hamburg's 92.30 has no station in Berlin: the frequency stands alone
        car.publish(1, 1, 9230)
        waitFor { radio.text(R.id.style_radio_title) == "" }
        // The frequency alone is still shown, formatted from 9230 as 92.30, the same way 9810
        // showed as 98.10.
        assertEquals("92.30", radio.text(R.id.style_radio_freq))
    }

    @Test
    fun theBtCardShowsTheCarsTrackAndItsButtonsReachTheCar() {
        car.publish(2, 9, 2)
        car.publish(2, 0, null, null, arrayOf("Song"))
        car.publish(2, 1, null, null, arrayOf("Singer"))
        car.publish(2, 2, 240_000)
        // 240000 ms shows as 04:00 and 90000 ms as 01:30, in mm:ss. The media_play_remine view
        // shows the full length, not the 150000 ms left.
        car.publish(2, 28, 90_000)
        car.publish(0, 0, 3)
        val bt = card(showMain())!!
        assertTrue(bt is StyleBtMusicWidget)
        val view = bt.requireView()
        assertEquals(listOf("Song", "Singer", "01:30", "04:00"),
            listOf(R.id.media_title, R.id.media_artist, R.id.media_play_time, R.id.media_play_remine).map { view.text(it) })
        car.commands.clear()

        view.findViewById<View>(R.id.media_play_pause)!!.performClick()
        view.findViewById<View>(R.id.media_next)!!.performClick()
        // play/pause and next each send module 0, code 133 with one int, 85 and 87 respectively.
        assertEquals(listOf("0/133 [85]", "0/133 [87]"), sent())
    }

    // MediaExpand and its pages are one per process: this one test of the class opens them
    @Test
    fun withoutThePipWindowTheCardOpensItsContentPageAndTheTabsSwitchIt() {
        tuneBerlin()
        car.publish(2, 9, 2)
        car.publish(2, 0, null, null, arrayOf("Song"))
        car.publish(0, 0, 1)
        val main = showMain()
        // the car keeps one value per code: each preset is published once the launcher listens
        for ((key, freq) in listOf(65536 to 9810, 65537 to 8850, 2 to 1008)) {
            car.publish(1, 4, key, freq)
            idle()
        }
        // Switching the flag off makes StyleMain replace the card with MediaExpand.
        StyleModel.pipWindowShowing.value = false
        idle()

        val expand = card(main) as MediaExpand
        // Re-reads the shown page on every call, because the tabs replace what media_content
        // shows.
        fun page() = expand.currentShowFragment(null, expand.childFragmentManager, R.id.media_content)!!
        val radio = page()
        assertTrue(radio is RadioContent)
        // the FM presets with their stations; a tap tunes the preset
        val list = radio.requireView().findViewById<RecyclerView>(R.id.style_radio_list)!!
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
            .map { "${it.text(R.id.music_item_title)} ${it.text(R.id.music_item_artist)}" }
        // Only two of the three published presets appear in this list; the key-2 preset with 1008
        // is left out.
        waitFor { rows() == listOf("98.10 Spree Radio", "88.50 Havel Welle") }
        car.commands.clear()
        list.getChildAt(1).performClick()
        // Tapping the second row sends code 7 with that preset's key, 65537.
        assertEquals(listOf("1/7 [65537]"), sent())

        // the favourites are the city's, of both bands; a tap tunes the band, then the frequency
        radio.requireView().findViewById<View>(R.id.radio_list_favorites)!!.performClick()
        waitFor { rows() == listOf("98.10 Spree Radio", "1008 Mittelwelle Berlin") }
        car.commands.clear()
        list.getChildAt(1).performClick()
        // Two commands in order: first the band, then a tune carrying 1008.
        assertEquals(listOf("1/11 [0]", "1/13 [1, 1008]"), sent())

        car.commands.clear()
        expand.requireView().findViewById<View>(R.id.style_media_btav)!!.performClick()
        idle()
        assertTrue(page() is BtMusicContent)
        val bt = page().requireView()
        assertEquals(listOf("Song", "Connected"), listOf(R.id.style_btav_title, R.id.style_btav_conection).map { bt.text(it) })
        bt.findViewById<View>(R.id.style_btav_next)!!.performClick()
        expand.requireView().findViewById<View>(R.id.style_media_music)!!.performClick()
        idle()
        assertTrue(page() is MusicContent)
        // The BT tab sends "0/0 [3]", its next button "0/133 [87]", and the music tab "0/0 [8]".
        // The tab values 3 and 8 match the app values that chose the cards above.
        assertEquals(listOf("0/0 [3]", "0/133 [87]", "0/0 [8]"), sent())

        // back on the radio page (shown again, not resumed) the band tab still switches the list
        expand.requireView().findViewById<View>(R.id.style_media_radio)!!.performClick()
        idle()
        // === proves the same RadioContent instance was kept and shown again, not a new one
        // created.
        assertTrue(page() === radio)
        radio.requireView().findViewById<View>(R.id.radio_list_band_fm)!!.performClick()
        waitFor { rows() == listOf("98.10 Spree Radio", "88.50 Havel Welle") }
        // the car clears its presets and stores one again: only that one is listed
        car.publish(1, 4, -1, 0)
        car.publish(1, 4, 65537, 8850)
        // After the clear only the preset stored afterwards is listed; the earlier 98.10 row is
        // gone.
        waitFor { rows() == listOf("88.50 Havel Welle") }
    }
}
