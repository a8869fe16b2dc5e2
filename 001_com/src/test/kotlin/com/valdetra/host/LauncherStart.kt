/*
 * Runs the launcher end to end under Robolectric with native graphics on a 1280x720 landscape
 * screen. The services, content provider, apps, media and weather that the launcher reads are all
 * set up before the activity is built, so they already exist when it starts. The test then lets
 * the main looper and the launcher model settle, prints the state of the pages, fragments, apps,
 * media and weather, and saves a PNG of the screen. It makes no assertions of its own.
 */
package com.valdetra.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (host part only): Robolectric builds LauncherApplication from the manifest,
 * the host maps the car's services and the vehicle history to their stand-ins in stubs/, registers
 * the radio app's stand-in for content://com.valdetra.radio, puts a few launcher apps into the
 * package manager, runs the media app's stand-in with a folder of three songs, runs the weather
 * service's stand-in on loopback and gives the car a position, brings MainActivity up, prints
 * which pages and fragments are up and what the weather card shows, and draws the screen into
 * target/launcher-home.png.
 *
 *     mvn -q -pl 001_com test -Dtest=LauncherStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = [WallpaperManagerShadow::class, LauncherActivityInfoShadow::class,
    MediaSessionHost::class, MediaKeyHost::class, NotificationListenerHost::class, ViewAnimatorShadow::class, WebViewHost::class])
class LauncherStart {

    /**
     * Runs the main-looper tasks that fall due within the given time, moving the virtual clock on
     * by that much.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun start() {
        // Robolectric builds the manifest's application class, so this cast holds only while that
        // class is LauncherApplication.
        val app = RuntimeEnvironment.getApplication() as LauncherApplication
        CarServiceHost.mapMain(app)
        CarServiceHost.mapSub(app)
        VehicleHistoryHost.start(app)
        RadioAppHost.start(app)
        installLauncherApp(app, "com.example.maps", "com.example.maps.MapsActivity", "Maps")
        installLauncherApp(app, "com.example.music", "com.example.music.PlayerActivity", "Music")
        installLauncherApp(app, "com.example.weather", "com.example.weather.MainActivity", "Weather")
        // The only app installed with FLAG_SYSTEM set.
        installLauncherApp(app, "com.android.settings", "com.android.settings.Settings", "Settings", true)
        val media = MediaAppHost.start(app, listOf(MediaAppHost.Song("Morning Drive", "The Commuters"),
            MediaAppHost.Song("Coastal Road", "Blue Harbour"), MediaAppHost.Song("Night Lights", "Neon Avenue")))
        // start only sets the media app up, so this waits up to 10 s of real time until its music
        // service reports that it is playing.
        MediaAppHost.until { media.music.isPlaying }
        // Weather is registered for one pair of coordinates, and the car is then placed at the
        // same point so that a lookup by position finds it.
        val weather = WeatherHost.start().apply { put(22.5431, 114.0579, "Shenzhen", "26", "Partly Cloudy", "1") }
        WeatherHost.locate(app, 22.5431, 114.0579)
        // Three virtual seconds let delayed work queued by these setups run before the activity
        // starts.
        idle(3000)

        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are attached and laid out afterwards.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1000)
        // App loading runs on the model's own thread, which the main-looper idle above does not
        // reach.
        runLauncherModelWork()

        val fm = activity.supportFragmentManager
        // The lookups are null-safe, so a page that fails to appear prints null instead of ending
        // the run.
        val host = fm.findFragmentById(R.id.host_fragment)
        val pager = host?.view?.findViewById<ViewPager2>(R.id.viewPager)
        println("application: ${app.javaClass.name} (${app.packageName})")
        println("activity:    ${activity.javaClass.name} resumed=${!activity.isFinishing}")
        println("host:        ${host?.javaClass?.name} at R.id.host_fragment")
        println("pager:       ${pager?.adapter?.itemCount} pages, current page ${pager?.currentItem}")
        fm.fragments.filter { it !== host }.forEach { println("  page fragment ${describe(it)}") }
        // Child fragments are collected from every top-level fragment, the host included.
        fm.fragments.flatMap { it.childFragmentManager.fragments }.forEach { println("  child fragment ${describe(it)}") }
        println("apps:        ${app.mLauncherModel.allApps.map { it.mDisplayName }}")
        println("media app:   ${media.music.playList.map { it.title }}, playing ${app.musicPresenter.playingSong?.title}")
        // Waits until the weather reply has reached the launcher before the card's text is read.
        WeatherHost.awaitWeather(app, "Shenzhen")
        println("weather:     ${listOf(R.id.weather_city, R.id.weather_temp, R.id.weather_temp_unit, R.id.weather_weather)
            .map { activity.findViewById<TextView>(it)?.text }} from ${weather.requests.size} request(s) to the stand-in")

        val decor = activity.window.decorView
        // setup has measured and laid out the decor view, so its size is non-zero here, and native
        // graphics mode makes the drawing produce real pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The file is written relative to the working directory, and its folder must already
        // exist, which target does during a Maven build.
        val png = File("target/launcher-home.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen:      ${bitmap.width}x${bitmap.height} written to $png")
    }

    private fun describe(fragment: Fragment) =
        "${fragment.javaClass.simpleName} tag=${fragment.tag} resumed=${fragment.isResumed} visible=${fragment.isVisible}"
}
