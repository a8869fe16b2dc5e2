/*
 * Robolectric tests that start the real MainActivity with shadows for media sessions, media keys
 * and notification listener access, and then act as other apps. Each test installs a launcher
 * entry for a package, opens a MediaSession or posts a notification under that package's context,
 * then checks the values MediaManager exposes statically and what the home cards show. startHome
 * publishes on the stub car service before it builds the activity. Every action is followed by
 * idle() so that session callbacks, notification callbacks and LiveData updates are delivered.
 * After each test the activity is torn down and the media system, the launcher process and the
 * wallpaper shadow are reset, because MediaManager's values are read statically and would
 * otherwise carry over into the next test.
 */
package com.valdetra.launcher.media

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.valdetra.host.CarServiceHost
import com.valdetra.host.LauncherActivityInfoShadow
import com.valdetra.host.MediaKeyHost
import com.valdetra.host.MediaSessionHost
import com.valdetra.host.NotificationListenerHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.host.endMediaSystem
import com.valdetra.host.installLauncherApp
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import com.valdetra.launcher.style.media.StyleMediaWidget
import com.valdetra.launcher.style.negative.NegativeMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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

/** Third-party media and navigation through MediaManager, the notification listener, from the start with appId 10. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class, LauncherActivityInfoShadow::class, MediaSessionHost::class,
    MediaKeyHost::class, NotificationListenerHost::class])
class MediaManagerTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    /**
     * The stub car service is mapped when the test instance is built, before any activity exists.
     */
    private val car = CarServiceHost.mapMain(app, CarService())
    private var activity: ActivityController<MainActivity>? = null

    @After
    fun end() {
        // The safe calls skip the teardown when a test never started the activity.
        activity?.pause()?.stop()?.destroy()
        endMediaSystem()
        endLauncherProcess()
        WallpaperManagerShadow.reset()
    }

    /**
     * By default one second of looper clock runs, which includes any delayed work due within that
     * time.
     */
    private fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun startHome(): MainActivity {
        // This value is published before the activity is built, so it is already in place when
        // MainActivity sets up.
        car.publish(0, 0, 10)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity!!.get()
    }

    /**
     * generateSequence yields the top-level fragments first and then, level by level, all child
     * fragments of the previous level; it ends at the first empty level. flatten gives a
     * breadth-first search, and first() throws if no fragment of type T is found.
     */
    private inline fun <reified T : Fragment> MainActivity.card(): View =
        generateSequence(supportFragmentManager.fragments) { it.flatMap { f -> f.childFragmentManager.fragments }.ifEmpty { null } }
            .flatten().filterIsInstance<T>().first().requireView()

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * The session is created from the package's own context, and the package is first installed as
     * a launcher app so that its label, here "Player", can be shown as the app title.
     */
    private fun appSession(pkg: String, label: String): MediaSession {
        installLauncherApp(app, pkg, "$pkg.Main", label)
        return MediaSession(app.createPackageContext(pkg, 0), label)
    }

    /**
     * The metadata is set before the state, so by the time the session reports a state change its
     * track is already known.
     */
    private fun MediaSession.play(title: String, artist: String, duration: Long, state: Int = PlaybackState.STATE_PLAYING, position: Long = 0) {
        setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
            .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).putLong(MediaMetadata.METADATA_KEY_DURATION, duration).build())
        setState(state, position)
    }

    /**
     * All five actions are advertised at speed 1, so the card's play/pause, next and previous
     * buttons can reach the session.
     */
    private fun MediaSession.setState(state: Int, position: Long = 0) = setPlaybackState(PlaybackState.Builder()
        .setActions(PlaybackState.ACTION_PLAY_PAUSE or PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE
                or PlaybackState.ACTION_SKIP_TO_NEXT or PlaybackState.ACTION_SKIP_TO_PREVIOUS)
        .setState(state, position, 1f).build())

    private fun notify(pkg: String, id: Int, build: Notification.Builder.() -> Unit): Notification {
        val context = app.createPackageContext(pkg, 0)
        // A small icon is set because NotificationManager rejects a notification that lacks a
        // valid one.
        val notification = Notification.Builder(context).setSmallIcon(android.R.drawable.ic_media_play).apply(build).build()
        context.getSystemService(NotificationManager::class.java)!!.notify(id, notification)
        return notification
    }

    @Test
    fun anotherAppsSessionShowsOnTheCardsAndTakesTheirKeys() {
        val home = startHome()
        assertTrue(NotificationListenerHost.listeners.single() is MediaManager)
        // generateSequence drains the started-activity queue until it returns null; with access
        // granted, no listener-settings intent may be among the entries.
        assertFalse(generateSequence { shadowOf(home).nextStartedActivity }.any { it.action == SETTINGS })

        val calls = mutableListOf<String>()
        val session = appSession("com.example.player", "Player")
        session.setCallback(object : MediaSession.Callback() {
            // Only play and pause change the reported state, so the card's single play/pause
            // button switches between the two calls.
            override fun onPlay() { calls += "play"; session.setState(PlaybackState.STATE_PLAYING) }
            override fun onPause() { calls += "pause"; session.setState(PlaybackState.STATE_PAUSED) }
            override fun onSkipToNext() { calls += "next" }
            override fun onSkipToPrevious() { calls += "previous" }
        })
        session.isActive = true
        session.play("Song", "Singer", 200_000, position = 50_000)
        idle()

        val card = home.card<StyleMediaWidget>()
        assertEquals(listOf("Song", "Singer", "Player"), listOf(card.text(R.id.media_title), card.text(R.id.media_artist),
            card.text(R.id.style_media_app_title)))
        val progress = card.findViewById<ProgressBar>(R.id.media_progress)!!
        // The progress bar works in milliseconds: max 200_000 and progress 50_000, taken straight
        // from the metadata duration and the state position.
        assertEquals(listOf(200_000, 50_000), listOf(progress.max, progress.progress))

        for (id in listOf(R.id.media_play_pause, R.id.media_next, R.id.media_prev, R.id.media_play_pause)) {
            card.findViewById<View>(id)!!.performClick()
            idle()
        }
        // The session is playing, so the first play/pause sends pause; after PAUSED is reported,
        // the last click sends play.
        assertEquals(listOf("pause", "next", "previous", "play"), calls)

        // Page 0 of the host's main pager holds the NegativeMedia card.
        home.supportFragmentManager.findFragmentById(R.id.host_fragment)!!.requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 0
        idle()
        val negative = home.card<NegativeMedia>()
        // 50_000 ms is shown as 00:50, and the second field shows the full 200_000 ms duration as
        // 03:20, not the 02:30 that is left.
        assertEquals(listOf("Song", "Singer", "00:50", "03:20"), listOf(R.id.media_title, R.id.media_artist,
            R.id.media_play_time, R.id.media_play_remine).map { negative.text(it) })

        session.release()
        idle()
        // Once the only session is released, the app title becomes empty and the progress and play
        // time views are hidden.
        assertEquals("", card.text(R.id.style_media_app_title))
        assertFalse(progress.isShown)
        assertFalse(negative.findViewById<View>(R.id.media_play_time)!!.isShown)
    }

    @Test
    fun theSessionThatStartsPlayingLastWins() {
        startHome()
        val first = appSession("com.example.player", "Player").apply { isActive = true }
        first.play("First", "A", 100_000)
        idle()
        val second = appSession("com.example.radio", "Radio").apply { isActive = true }
        second.play("Second", "B", 0, PlaybackState.STATE_PAUSED)
        idle()
        // A session that becomes active in the paused state does not take the cards from the one
        // that is playing.
        assertEquals("First", MediaManager.mId3.value!!.title)

        // a live stream has no duration: no play time
        second.setState(PlaybackState.STATE_PLAYING, 5_000)
        idle()
        // Once the second session reports PLAYING it takes over, with both the title and the app
        // label coming from it.
        assertEquals("Second" to "Radio", MediaManager.mId3.value!!.title to MediaManager.mMediaApp.value!!.appTitle)
        assertFalse(MediaManager.mPlayTime.value!!.isValid())

        first.play("Next", "A", 100_000, PlaybackState.STATE_PAUSED)
        // the launcher's own media app is left to its own card
        appSession("com.valdetra.media", "Media").apply { isActive = true }.play("Own", "C", 100_000)
        idle()
        // Neither a track change on the paused first player nor the launcher's own media app moves
        // the cards away from "Second".
        assertEquals("Second", MediaManager.mId3.value!!.title)

        first.setState(PlaybackState.STATE_PLAYING, 120_000)
        idle()
        // Resuming play is what gives the first session back the cards, along with its newest
        // title "Next".
        assertEquals("Next", MediaManager.mId3.value!!.title)
        // a position past the duration is no play time
        assertFalse(MediaManager.mPlayTime.value!!.isValid())

        // both players change their track in the same moment: the playing one's still reaches the cards
        first.play("Third", "A", 100_000)
        second.play("Live", "B", 0, PlaybackState.STATE_PAUSED)
        idle()
        // Both sessions change in the same idle, and the title follows the one that is playing.
        assertEquals("Third", MediaManager.mId3.value!!.title)
    }

    @Test
    fun aPlayersNotificationGivesItsCover() {
        startHome()
        val session = appSession("com.tencent.qqmusiccar", "QQ Music").apply { isActive = true }
        session.play("Song", "Singer", 200_000)
        idle()
        // The 120x120 bitmap only serves as the notification's large icon, so the test can check
        // that the same object is passed on.
        val cover = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)
        val posted = notify("com.tencent.qqmusiccar", 1) { setContentTitle("Other title").setLargeIcon(cover) }
        idle()
        assertSame(posted.getLargeIcon().bitmap, (MediaManager.mIcon.value as BitmapDrawable).bitmap)
        // The notification gives only the cover; its content title does not replace the title from
        // the session.
        assertEquals("Song", MediaManager.mId3.value!!.title)
    }

    @Test
    fun mapNotificationsAndTheNaviBroadcastFillNaviInfo() {
        // Both map packages are installed, so the navigation info can name its app by the launcher
        // label.
        installLauncherApp(app, "com.google.android.apps.maps", "com.google.android.apps.maps.Main", "Maps")
        installLauncherApp(app, "com.autonavi.amapauto", "com.autonavi.amapauto.Main", "Amap")
        startHome()
        notify("com.google.android.apps.maps", 7) {
            // The subtext "12 min·5 km·10:30" is split at each "·" into time, mileage and arrival,
            // in that order.
            setContentTitle("Turn left").setContentText("Main Street").setSubText("12 min·5 km·10:30")
        }
        idle()
        val google = MediaManager.naviInfo.value!!
        assertEquals(listOf("Maps", "Turn left", "Main Street", "12 min", "5 km", "10:30"),
            listOf(google.naviApp.appTitle, google.crossing, google.location, google.time, google.mileage, google.arrival))

        app.sendBroadcast(Intent("AUTONAVI_STANDARD_BROADCAST_SEND").putExtra(GaodeNaviInfo.CUR_ROAD_NAME, "Ring Road")
            .putExtra(GaodeNaviInfo.ROUTE_REMAIN_DIS_AUTO, "3 km").putExtra(GaodeNaviInfo.ROUTE_REMAIN_TIME_AUTO, "6 min"))
        idle()
        val gaode = MediaManager.naviInfo.value as GaodeNaviInfo
        // The message joins the remaining distance and the remaining time, each followed by a
        // space, which gives "3 km 6 min ".
        assertEquals(listOf("Amap", "Ring Road", "3 km 6 min "), listOf(gaode.naviApp.appTitle, gaode.location, gaode.message))

        // the next broadcast reaches the observers with its own values
        val shown = mutableListOf<String>()
        // observeForever first delivers the value already held, "Ring Road", and then each new
        // one.
        MediaManager.naviInfo.observeForever { shown += it.location }
        // This broadcast carries only a road name, yet naviInfo still reports the same app.
        app.sendBroadcast(Intent("AUTONAVI_STANDARD_BROADCAST_SEND").putExtra(GaodeNaviInfo.CUR_ROAD_NAME, "Harbour Road"))
        idle()
        assertEquals(listOf("Ring Road", "Harbour Road"), shown)
        assertEquals("Amap", MediaManager.naviInfo.value!!.naviApp.appTitle)
    }

    @Test
    fun withoutListenerAccessTheListenerSettingsOpen() {
        // With listener access refused, no listener is bound, and opening home starts the
        // notification-listener settings screen instead.
        NotificationListenerHost.grants = false
        val home = startHome()
        assertTrue(NotificationListenerHost.listeners.isEmpty())
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.any { it.action == SETTINGS })
    }

    private companion object {
        const val SETTINGS = Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS
    }
}
