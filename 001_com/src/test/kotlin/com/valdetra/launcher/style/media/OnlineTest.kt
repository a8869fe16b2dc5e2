/*
 * Checks the online radio card in StyleMain, its OnlineContent page and NegativeOnline against
 * MediaAppHost started with no songs and given stations through playStations. show publishes app
 * id 7 from the car and waits three seconds before the fragments are added, so StyleMain comes up
 * on the online card. Play icons are read as drawables: an AnimationDrawable while a station
 * prepares, then the pause resource once it plays. Teardown restores pipWindowShowing, stops the
 * host and ends the process.
 */
package com.valdetra.launcher.style.media

import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.host.CarServiceHost
import com.valdetra.host.MediaAppHost
import com.valdetra.host.MediaAppHost.until
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.StyleMain
import com.valdetra.launcher.style.StyleModel
import com.valdetra.launcher.style.media.content.OnlineContent
import com.valdetra.launcher.style.negative.NegativeOnline
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.provider.MediaProviderUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** The online radio card, page and negative-screen card against the media app's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class OnlineTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val car = CarServiceHost.mapMain(app)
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
        MediaAppHost.stop()
        endLauncherProcess()
    }

    private fun idle(millis: Long = 400) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The path carries the id, so a favourite can later be looked up by path. freqTitle is "9",
     * then the id, then ".1"; id 1 gives 91.1.
     */
    private fun station(id: Int, title: String, local: String) = RadioSource().apply {
        this.id = id
        this.title = title
        path = "http://localhost:8000/$id"
        country = "Norway"
        this.local = local
        type = "News"
        freqTitle = "9$id.1"
    }

    /** StyleMain with the online card (appId 7 from the car) and the negative screen's card beside it. */
    private fun show(vararg fragments: Fragment) {
        car.publish(0, 0, 7)
        idle(3000)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Every fragment goes into the same android.R.id.content container, each committed at
        // once, so all of them exist before idle.
        fragments.forEach { activity!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        idle()
    }

    private fun card(main: StyleMain) = main.currentShowFragment(null, main.childFragmentManager, R.id.media_widget)!!

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun View.play(id: Int) = findViewById<ImageView>(id)!!.drawable

    @Test
    fun aStationGivenToTheMediaAppPlaysTheCardsShowLoadingThenPlayingAndItsFavouriteIsStored() {
        val media = MediaAppHost.start(app, emptyList())
        val main = StyleMain()
        val negative = NegativeOnline()
        show(main, negative)
        val card = card(main).requireView()
        // The online presenter must be bound before stations are handed over.
        until { app.onlinePresenter.isBound }

        // Preparation takes 2000 ms, so 200 ms later the station is still loading and both cards
        // show the animation.
        MediaAppHost.playStations(media, station(1, "Radio One", "Oslo"), preparation = 2000)
        idle(200)
        assertTrue(card.play(R.id.media_play_pause) is AnimationDrawable)
        assertTrue(negative.requireView().play(R.id.media_play_pause) is AnimationDrawable)

        // Once playing, each card switches to its own pause resource: the negative screen uses a
        // different drawable from the main card.
        until {
            media.online.isPlaying && shadowOf(card.play(R.id.media_play_pause)).createdFromResId == R.drawable.icon_style_media_pause &&
                shadowOf(negative.requireView().play(R.id.media_play_pause)).createdFromResId == R.drawable.icon_style_negative_media_pause
        }
        until { card.text(R.id.media_title) == "Radio One" && negative.requireView().text(R.id.media_title) == "Radio One" }
        // The artist line joins country, local and type with spaces.
        assertEquals("Norway Oslo News", card.text(R.id.media_artist))

        card.findViewById<CheckBox>(R.id.style_music_favorite)!!.performClick()
        // The favourite is looked up in the provider by the station's path.
        until { MediaProviderUtils.queryRadio(app.contentResolver, "http://localhost:8000/1")?.favorite == true }
    }

    @Test
    fun theOnlinePageListsTheStationsAndATapPlaysOne() {
        val media = MediaAppHost.start(app, emptyList())
        val main = StyleMain()
        show(main)
        MediaAppHost.playStations(media, station(1, "Radio One", "Oslo"), station(2, "Radio Two", "Bergen"))
        StyleModel.pipWindowShowing.value = false
        idle()
        val expand = card(main) as MediaExpand
        val page = expand.currentShowFragment(null, expand.childFragmentManager, R.id.media_content) as OnlineContent
        val list = page.requireView().findViewById<RecyclerView>(R.id.style_radio_list)!!
        // Waits until row 1 shows the second station before clicking it.
        until { list.findViewHolderForAdapterPosition(1)?.itemView?.text(R.id.music_item_title) == "Radio Two" }

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        until { media.online.isPlaying && media.online.playingSong.title == "Radio Two" }
        // After the tap, the page's frequency-title field shows the station's title.
        until { page.requireView().text(R.id.style_radio_freq_title) == "Radio Two" }
    }
}
