/*
 * Runs StyleMain's music card, its expanded MusicContent page and NegativeMusic against
 * MediaAppHost playing a three-song list. mediaApp starts the host, waits until its scan and
 * playback are done, and records the play-list order. Expected titles come from that order, not
 * from the songs list. show hosts a single fragment in a plain FragmentActivity, and setting
 * pipWindowShowing to false swaps StyleMain's card for MediaExpand. After stops the media host,
 * restores the flag and ends the process, while BeforeClass ends any process left over from
 * earlier classes.
 */
package com.valdetra.launcher.style.media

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
import com.valdetra.host.MediaAppHost.Song
import com.valdetra.host.MediaAppHost.until
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.StyleMain
import com.valdetra.launcher.style.StyleModel
import com.valdetra.launcher.style.media.content.MusicContent
import com.valdetra.launcher.style.negative.NegativeMusic
import com.valdetra.media.player.PlayMode
import com.valdetra.media.provider.MediaProviderUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The music card, page and negative-screen card against the media app's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class MusicTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val car = CarServiceHost.mapMain(app)
    /**
     * The titles are distinct, which single() in artist relies on.
     */
    private val songs = listOf(Song("First Light", "Ana"), Song("Second Wind", "Ben"), Song("Third Road", "Cleo"))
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

    /**
     * The default of 400 ms is what a click's follow-up gets; until polls longer waits.
     */
    private fun idle(millis: Long = 400) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The titles in the order of the media app's play list (its scan's order), and their artists. */
    private var order = listOf<String>()
    private fun artist(title: String) = songs.single { it.title == title }.artist

    /** The media app with its folder scanned and its first song playing, as the launcher sees it. */
    private fun mediaApp() = MediaAppHost.start(app, songs).also { media ->
        until { media.music.playList.size == 3 && app.musicPresenter.isPlaying }
        // Recorded only once all three songs are listed and the presenter reports playing, so
        // order and the first song are settled before any check.
        order = media.music.playList.map { it.title!! }
        assertEquals(order[0], app.musicPresenter.playingSong?.title)
    }

    private fun show(fragment: Fragment): View {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.requireView()
    }

    private fun card(main: StyleMain) = main.currentShowFragment(null, main.childFragmentManager, R.id.media_widget)!!

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * createdFromResId gives the drawable resource the icon was made from, so it can be compared
     * with R.drawable ids.
     */
    private fun View.icon(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId

    @Test
    fun theCardShowsTheFirstSongFollowsPlayPauseNextAndStoresItsFavourite() {
        val media = mediaApp()
        val main = StyleMain()
        show(main)
        val card = card(main).requireView()
        until { card.text(R.id.media_title) == order[0] && card.text(R.id.media_artist) == artist(order[0]) }
        assertEquals(R.drawable.icon_style_media_pause, card.icon(R.id.media_play_pause))

        card.findViewById<View>(R.id.media_play_pause)!!.performClick()
        // Waits until both the player and the icon show the pause, then idles before the next
        // click so nothing from the pause is still pending.
        until { !media.music.isPlaying && card.icon(R.id.media_play_pause) == R.drawable.icon_style_media_play }
        idle()
        card.findViewById<View>(R.id.media_next)!!.performClick()
        until { media.music.playingSong.title == order[1] && card.text(R.id.media_title) == order[1] }
        assertEquals(artist(order[1]), card.text(R.id.media_artist))
        until { media.music.isPlaying && card.icon(R.id.media_play_pause) == R.drawable.icon_style_media_pause }
        // The remaining-time text reaching 03:00 and the elapsed text leaving 00:00 show that
        // progress updates reach the card.
        until { card.text(R.id.media_play_remine) == "03:00" && card.text(R.id.media_play_time) != "00:00" }

        card.findViewById<CheckBox>(R.id.style_music_favorite)!!.performClick()
        // Reading favourites back from the media provider shows the click reached storage, and
        // only the second song is stored.
        until { MediaProviderUtils.favoriteAudios(app.contentResolver).map { it.title } == listOf(order[1]) }
    }

    @Test
    fun thePageListsTheSongsATapPlaysOneAndTheModeButtonStepsThePlayMode() {
        val media = mediaApp()
        val main = StyleMain()
        show(main)
        StyleModel.pipWindowShowing.value = false
        idle()
        val expand = card(main) as MediaExpand
        // MediaExpand's own child manager picks its content page at media_content.
        val page = expand.currentShowFragment(null, expand.childFragmentManager, R.id.media_content) as MusicContent
        val list = page.requireView().findViewById<RecyclerView>(R.id.style_radio_list)!!
        // Waits for both the item count and row 2 being laid out, since the rows are read by view
        // holder.
        until { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        assertEquals(order, (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.text(R.id.music_item_title) })

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        until { media.music.playingSong.title == order[2] && page.requireView().text(R.id.style_radio_freq_title) == order[2] }

        page.requireView().findViewById<View>(R.id.music_ctr_mode)!!.performClick()
        // One click on the mode button steps the player to LOOP, and the check covers both the
        // player and the button's icon.
        until { media.music.playMode == PlayMode.LOOP.value && page.requireView().icon(R.id.music_ctr_mode) == R.drawable.style_media_expand_loop }
    }

    @Test
    fun aFavouriteIsStoredInTheProviderAndReadBackWhenThePageReopens() {
        mediaApp()
        val main = StyleMain()
        show(main)
        StyleModel.pipWindowShowing.value = false
        idle()
        val expand = card(main) as MediaExpand
        val page = expand.currentShowFragment(null, expand.childFragmentManager, R.id.media_content)!!.requireView()
        until { page.text(R.id.style_radio_freq_title) == order[0] }
        val list = page.findViewById<RecyclerView>(R.id.style_radio_list)!!
        // False while row 0 is not laid out, through the safe calls.
        fun rowChecked() = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<CheckBox>(R.id.style_music_favorite)?.isChecked == true
        // The page's own favourite box applies to the song now playing, the first in order.
        page.findViewById<CheckBox>(R.id.style_music_favorite)!!.performClick()
        until { MediaProviderUtils.favoriteAudios(app.contentResolver).map { it.title } == listOf(order[0]) }
        // its row shows it at once, and when the page is closed and opened again
        until { rowChecked() }
        // Closing and reopening the expanded view must show the row as checked straight after
        // idle, with no polling.
        StyleModel.pipWindowShowing.value = true
        idle()
        StyleModel.pipWindowShowing.value = false
        idle()
        assertTrue(rowChecked())

        // the home screen is left and shown again
        activity!!.pause().stop().restart().start().resume()
        until { page.findViewById<CheckBox>(R.id.style_music_favorite)!!.isChecked && rowChecked() }
    }

    @Test
    fun theNegativeScreenCardShowsTheSongAndItsButtonsReachThePlayer() {
        val media = mediaApp()
        val card = show(NegativeMusic())
        until { card.text(R.id.media_title) == order[0] && card.text(R.id.media_artist) == artist(order[0]) }
        card.findViewById<View>(R.id.media_next)!!.performClick()
        until { media.music.playingSong.title == order[1] && card.text(R.id.media_title) == order[1] }
        idle()
        card.findViewById<View>(R.id.media_prev)!!.performClick()
        until { media.music.playingSong.title == order[0] && card.text(R.id.media_title) == order[0] }
    }

    @Test
    fun withoutTheMediaAppTheCardShowsNoSong() {
        val main = StyleMain()
        show(main)
        idle(2000)
        val card = card(main).requireView()
        // Without mediaApp the presenter never binds. After two seconds the card still shows the
        // default title and unknown-artist strings.
        assertFalse(app.musicPresenter.isBound)
        assertEquals(app.getString(R.string.mode_music_title), card.text(R.id.media_title))
        assertEquals(app.getString(R.string.artist_unknown), card.text(R.id.media_artist))
    }
}
