/*
 * Checks the all-apps page StyleApps inside a bare FragmentActivity. Each test installs apps
 * through the host helpers, then adds the fragment and lets the launcher model run its work. It
 * then lays the RecyclerView out at a fixed size so its rows exist and can be read, clicked or
 * long-pressed. A row is identified only by the text of its app_name view. The launcher process is
 * ended after every test, so installed apps do not carry over into the next one.
 */
package com.valdetra.launcher.style

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.host.LauncherActivityInfoShadow
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.host.installLauncherApp
import com.valdetra.host.runLauncherModelWork
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The all-apps page as the host pager shows it, over LauncherApplication's model. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class, LauncherActivityInfoShadow::class])
class StyleAppsTest {
    /**
     * The cast holds only while the test application is LauncherApplication; otherwise every test
     * fails while the class is being built.
     */
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun endProcess() = endLauncherProcess()

    private fun showApps(): List<View> {
        // commitNow attaches the fragment and creates its view synchronously, so the RecyclerView
        // can be found right after this line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, StyleApps()).commitNow()
        // Must follow the commit: the rows are read only after the model's queued work has run for
        // the attached page.
        runLauncherModelWork()
        val list = activity.findViewById<RecyclerView>(R.id.all_apps_recyclerView)!!
        // RecyclerView creates child views only during measure and layout. An exact 1280x720 gives
        // room for every row these tests install.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1280, 720)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The !! makes a row without an app_name view fail the test at once instead of comparing null.
     */
    private fun View.title() = findViewById<TextView>(R.id.app_name)!!.text.toString()

    @Test
    fun installedAppsShowAlphabetically() {
        installLauncherApp(app, "com.example.zoom", "com.example.zoom.Main", "Zoom")
        installLauncherApp(app, "com.example.maps", "com.example.maps.Main", "maps")
        installLauncherApp(app, "com.example.bt", "com.example.bt.Main", "Bluetooth")
        installLauncherApp(app, "com.example.assist", "com.example.assist.Main", "Assistant")

        // The apps are installed out of order, and the expected order is case-insensitive. The
        // lowercase "maps" sits between "Bluetooth" and "Zoom", although plain character order
        // would put it after every capitalised title.
        assertEquals(listOf("Assistant", "Bluetooth", "maps", "Zoom"), showApps().map { it.title() })
    }

    @Test
    fun aTapStartsTheChosenApp() {
        installLauncherApp(app, "com.example.maps", "com.example.maps.Main", "Maps")
        val radio = installLauncherApp(app, "com.example.radio", "com.example.radio.Main", "Radio")

        showApps().single { it.title() == "Radio" }.performClick()

        // nextStartedActivity takes the oldest intent the activity started and returns null when
        // there is none.
        val started = shadowOf(activity).nextStartedActivity
        // installLauncherApp returns the ComponentName of the installed activity, so the intent
        // must name exactly that component.
        assertEquals(radio, started.component)
        assertEquals(Intent.ACTION_MAIN, started.action)
    }

    @Test
    fun aLongPressAsksToUninstallOnlyANonSystemApp() {
        installLauncherApp(app, "com.example.maps", "com.example.maps.Main", "Maps")
        installLauncherApp(app, "com.android.settings", "com.android.settings.Settings", "Settings", system = true)
        val views = showApps()

        views.single { it.title() == "Settings" }.performLongClick()
        // Settings was installed with system = true, and its long press must start nothing at all.
        assertNull(shadowOf(activity).nextStartedActivity)

        views.single { it.title() == "Maps" }.performLongClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, started.action)
        // The data is "package:" plus the package name, the URI form that ACTION_DELETE uses to
        // name the app to remove.
        assertEquals("package:com.example.maps", started.dataString)
    }
}
