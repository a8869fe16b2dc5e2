/*
 * Robolectric tests that drive the older host's fragments and views inside a bare
 * FragmentActivity, with the qualifiers giving a 1280x720 landscape screen. Each test sets up its
 * own fakes, such as installed launcher apps, the media app host with its songs, or the stub car
 * service. It then acts on the UI through fragment transactions, clicks or a fling, and advances
 * the main looper or polls with until before it asserts. The @After step stops the media app host
 * and ends the launcher process, so a test does not see what an earlier one left running.
 */
package com.valdetra.launcher

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.host.CarServiceHost
import com.valdetra.host.LauncherActivityInfoShadow
import com.valdetra.host.MediaAppHost
import com.valdetra.host.MediaAppHost.Song
import com.valdetra.host.MediaAppHost.until
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.host.installLauncherApp
import com.valdetra.launcher.apps.AllApps
import com.valdetra.launcher.base.Host
import com.valdetra.launcher.base.MainFragment
import com.valdetra.launcher.radio.RadioBrowser
import com.valdetra.launcher.radio.StationItem
import com.valdetra.launcher.views.Indicator
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.radio.entities.Station
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import qin.widgets.NumberView
import stubs.car.CarService
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager
import java.time.Duration

/** The older host's parts over the classes written for them: station numbers, the paged app grid, the music page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = [WallpaperManagerShadow::class, LauncherActivityInfoShadow::class])
class OlderHostPartsTest {
    /**
     * The cast fails unless the test runtime's application is LauncherApplication; every test
     * reads resources and the content resolver through it.
     */
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    /**
     * setup() takes the activity through create, start and resume, so fragments can be committed
     * at once, and JUnit builds a fresh instance for each test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun endProcess() {
        MediaAppHost.stop()
        endLauncherProcess()
    }

    /**
     * Exact measure specs followed by layout at the origin make the RecyclerView bind and place
     * its rows right away, with no window pass; the station test needs 2000 px to be tall enough
     * for row 11 to be bound.
     */
    private fun View.layoutAt(width: Int, height: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    /**
     * The Robolectric shadow of the drawable records the resource id it was inflated from, so a
     * digit can be checked by resource instead of by pixels.
     */
    private fun NumberView.shown() = shadowOf(drawable).createdFromResId

    @Test
    fun aStationRowShowsItsTwoDigitPosition() {
        val adapter = NodeAdapter()
        val list = RecyclerView(activity).apply { layoutManager = JLinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Twelve stations get ids 0..11 and the values 8750 + 10·i, so the last one has 8860; the
        // list is replaced in a single call.
        adapter.replace(Node.createNodes((0 until 12).map { Station(it, it, 8750 + it * 10, 0) }, StationItem::class.java))
        list.layoutAt(1280, 2000)

        // The row at adapter position 11 shows the number 12, so the high digit is drawn with
        // radio_number_1 and the low digit with radio_number_2.
        val row = list.findViewHolderForAdapterPosition(11)!!.itemView
        fun digit(n: Int) = app.resources.getIdentifier("radio_number_$n", "drawable", app.packageName)
        assertEquals(digit(1), row.findViewById<NumberView>(R.id.station_item_number_h)!!.shown())
        assertEquals(digit(2), row.findViewById<NumberView>(R.id.station_item_number_l)!!.shown())
    }

    @Test
    fun theAppGridPagesByRowsAndColumnsAndAFlingSnapsToTheNextPage() {
        // Twenty apps in the 3x3 grid of AllApps(3, 3) need ceil(20 / 9) = 3 pages, which is the
        // indicator's total.
        repeat(20) { installLauncherApp(app, "com.example.app$it", "com.example.app$it.Main", "App $it") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AllApps(3, 3)).commitNow()
        // Idling the looper lets the grid load its app list before the views are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val grid = activity.findViewById<RecyclerView>(R.id.apps_grid)!!
        val indicator = activity.findViewById<Indicator>(R.id.indicator)!!
        assertEquals(3, ReflectionHelpers.getField<Int>(indicator, "total"))

        // The horizontal fling at 4000 px/s is given two seconds of looper time to run out and
        // snap.
        grid.fling(4000, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // Adapter position 9 is the first app on the second page, since each page holds 9, and a
        // left edge of 0 shows the snap lined it up; the indicator's current page counts from 0,
        // so it reads 1.
        assertEquals(9, grid.getChildAdapterPosition(grid.getChildAt(0)))
        assertEquals(0, grid.getChildAt(0).left)
        assertEquals(1, ReflectionHelpers.getField<Int>(indicator, "current"))
    }

    @Test
    fun theMusicPageListsThePlayListAndTheFavouritesAndARowPlays() {
        val media = MediaAppHost.start(app, listOf(Song("First Light", "Ana"), Song("Second Wind", "Ben"), Song("Third Road", "Cleo")))
        until { media.music.playList.size == 3 }
        // single throws unless exactly one stored audio is titled "Third Road"; only that song is
        // marked favourite.
        MediaProviderUtils.update(app.contentResolver, MediaProviderUtils.allAudios(app.contentResolver).single { it.title == "Third Road" }.apply { favorite = true })
        // app id 0: the music controls, and the music page behind the panel switch
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MainFragment()).commitNow()
        activity.findViewById<View>(R.id.music_ctr_panel)!!.performClick()
        val list = activity.findViewById<RecyclerView>(R.id.songs_list)!!
        // If a row is not bound, the null text goes through toString and gives "null", so until
        // keeps waiting until every row is bound.
        fun titles() = (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.music_item_title)?.text.toString()
        }
        val playList = media.music.playList.map { it.title }
        until { titles() == playList }
        // The third entry of the play list is clicked, and the wait holds until the music service
        // reports it as the playing song.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        until { media.music.playingSong.title == playList[2] }

        activity.findViewById<View>(R.id.list_favorites)!!.performClick()
        // The favourites list holds only the single song that was marked earlier.
        until { titles() == listOf("Third Road") }
    }

    @Test
    fun theHostsPagesComeBackWithItsViewAndGoWithIt() {
        val host = Host()
        val fragments = activity.supportFragmentManager
        fragments.beginTransaction().add(android.R.id.content, host).commitNow()
        // Replacing the host and putting it on the back stack destroys its view; popping builds a
        // new view, and with it a new viewPage.
        fragments.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        fragments.executePendingTransactions()
        fragments.popBackStackImmediate()
        shadowOf(Looper.getMainLooper()).idle()
        // the launcher page shows again in the host's new pager
        var parent = host.mFragments[1].requireView().parent
        // The loop walks up the parents until it reaches the host's current pager, or null, which
        // makes assertSame fail.
        while (parent != null && parent !== host.viewPage) parent = parent.parent
        assertSame(host.viewPage, parent)

        fragments.beginTransaction().remove(host).commitNow()
        // After the host is removed, none of its page fragments may stay in the activity's
        // fragment manager.
        assertEquals(listOf<Fragment>(), fragments.fragments.filter { it in host.mFragments })
    }

    @Test
    fun theRadioPagesTrafficAnnouncementButtonSwitchesItOnTheCar() {
        // Mapping the stub car service needs looper time before the radio page can reach it, hence
        // the three-second idle.
        val car = CarServiceHost.mapMain(app, CarService())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, RadioBrowser.me).commitNow()
        activity.findViewById<View>(R.id.radio_content_ta)!!.performClick()
        // The click must send exactly one command; each command is written as module/code followed
        // by its int array.
        assertEquals(listOf("1/19 [1]"), car.commands.map { "${it.module}/${it.code} ${it.ints?.toList()}" })
    }
}
