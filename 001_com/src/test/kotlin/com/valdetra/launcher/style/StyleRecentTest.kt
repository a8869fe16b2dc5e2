/*
 * Drives MainActivity under Robolectric up to StyleHome and finds the StyleRecent child fragment
 * at R.id.recent_apps. It checks the two lists that fragment shows: the saved common apps, reached
 * with the type switch, and the recent apps built from usage stats. Each test seeds its state
 * before the activity starts, either through Settings or through usage-stats entries on the
 * UsageStatsManager shadow. It then compares the adapter's display names and the list Settings
 * holds with what it expects. Main-looper time only moves when idle is called, so every click is
 * followed by one.
 */
package com.valdetra.launcher.style

import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.host.LauncherActivityInfoShadow
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.host.installLauncherApp
import com.valdetra.host.runLauncherModelWork
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import com.valdetra.launcher.Settings
import com.valdetra.launcher.apps.AppMetaData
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
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.time.Duration

/** The recent and common apps beside StyleHome's main card, as MainActivity brings them up. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class, LauncherActivityInfoShadow::class])
class StyleRecentTest {
    /**
     * JUnit builds a new instance for each test, so the four installLauncherApp calls below
     * register the apps again before every test. Their results are compared with ComponentName
     * values later on.
     */
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private var activity: ActivityController<MainActivity>? = null

    // apps that hs_custom_icons names, so that the selection dialog offers them
    private val carlink = installLauncherApp(app, "com.valdetra.carlink", "com.valdetra.carlink.MainActivity", "CarLink")
    private val eq = installLauncherApp(app, "com.valdetra.eq", "com.valdetra.eq.activity.MainActivity", "EQ")
    private val gallery = installLauncherApp(app, "com.valdetra.gallery", "com.valdetra.gallery.GalleryActivity", "Gallery")
    private val files = installLauncherApp(app, "com.valdetra.filemanager", "com.valdetra.filemanager.FileManagerActivity", "Files")

    @After
    fun endProcess() {
        // Pause, stop and destroy walk the activity down its lifecycle in order. The safe calls do
        // nothing when a test never started one.
        activity?.pause()?.stop()?.destroy()
        endLauncherProcess()
        WallpaperManagerShadow.reset()
    }

    /**
     * Robolectric's main looper runs posted work only when its clock is advanced. The default of
     * 100 ms is what a click's follow-up gets.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * setup runs create, start and resume. idle(500) lets StyleHome and its children attach, then
     * runLauncherModelWork runs the launcher's model work so the lists have data. Any earlier
     * activity is destroyed first, so a second call reads saved state afresh. single() fails the
     * test when there is no StyleHome or more than one.
     */
    private fun startHome(): StyleRecent {
        activity?.pause()?.stop()?.destroy()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(500)
        runLauncherModelWork()
        val home = activity!!.get().supportFragmentManager.fragments.filterIsInstance<StyleHome>().single()
        return home.childFragmentManager.findFragmentById(R.id.recent_apps) as StyleRecent
    }

    /**
     * apply returns the same StyleRecent, so calls chain. The click on type_switch moves the list
     * from recent apps to common apps.
     */
    private fun StyleRecent.showCommonApps() = apply {
        requireView().findViewById<View>(R.id.type_switch)!!.performClick()
        idle()
    }

    /**
     * Names are read from the adapter's data rather than from views, so rows that are not laid out
     * still count. Every child's data must be AppMetaData or the cast throws.
     */
    private fun StyleRecent.shown() = mAdapter.mData.children.map { (it.data as AppMetaData).mDisplayName }

    /**
     * Idling first lets the RecyclerView lay out. The !! fails when the position has no view
     * holder, which is also where a name missing from shown() ends up, since indexOf gives -1.
     */
    private fun RecyclerView.itemAt(position: Int): View {
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun StyleRecent.item(name: String) = mRecentAppsList!!.itemAt(shown().indexOf(name))

    private fun StyleRecent.addThroughTheDialog(name: String) {
        // The tile whose name is NULL opens the selection dialog, which is then found under the
        // activity's fragment manager by the tag "Selection".
        item("NULL").performClick()
        idle()
        val dialog = requireActivity().supportFragmentManager.findFragmentByTag("Selection") as AppSelectionDialog
        val offered = dialog.nodeAdapter.mData.children.map { (it.data as AppMetaData).mDisplayName }
        dialog.mAppsList!!.itemAt(offered.indexOf(name)).performClick()
        idle()
    }

    /**
     * A fresh Settings over the same application reads back what StyleRecent wrote.
     */
    private fun saved() = Settings(app).getCommonApps()

    /**
     * Adds one weekly entry covering the last hour, whose last-visible time lies lastVisible ms in
     * the past, so a smaller lastVisible means more recent. Foreground time defaults to one
     * minute.
     */
    private fun used(pkg: String, lastVisible: Long, foreground: Long = 60_000) {
        val now = System.currentTimeMillis()
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(UsageStatsManager.INTERVAL_WEEKLY,
            UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now)
                .setLastTimeVisible(now - lastVisible).setTotalTimeInForeground(foreground).build())
    }

    @Test
    fun theCommonAppsShowTheSavedAppsAndATapStartsOne() {
        Settings(app).setCommonApps(listOf(eq, carlink))
        val recent = startHome().showCommonApps()
        // The saved order is kept, and after two saved apps a NULL tile follows.
        assertEquals(listOf("EQ", "CarLink", "NULL"), recent.shown())

        recent.item("CarLink").performClick()
        assertEquals(carlink, shadowOf(app).nextStartedActivity.component)
    }

    @Test
    fun anAppAddedThroughItsDialogIsSavedAndShownAfterARestart() {
        startHome().showCommonApps().addThroughTheDialog("Gallery")
        // The saved list holds the added app and then a ComponentName("-", "-") entry, which after
        // a restart shows as the NULL tile again.
        assertEquals(listOf(gallery, ComponentName("-", "-")), saved())

        assertEquals(listOf("Gallery", "NULL"), startHome().showCommonApps().shown())
    }

    @Test
    fun theCommonAppsStopAtFourAndARemovalFreesASlot() {
        Settings(app).setCommonApps(listOf(gallery, eq, carlink))
        val recent = startHome().showCommonApps()
        recent.addThroughTheDialog("Files")
        // With three saved apps, adding Files fills four slots and no NULL tile is shown.
        assertEquals(listOf("Gallery", "EQ", "CarLink", "Files"), recent.shown())
        assertEquals(listOf(gallery, eq, carlink, files), saved())

        // A long click opens the ConfirmDialog tagged "Confirm". Confirming removes EQ, the later
        // apps move up, the NULL tile returns at the end and the saved list is padded with a "-"
        // entry.
        recent.item("EQ").performLongClick()
        idle()
        val confirm = recent.requireActivity().supportFragmentManager.findFragmentByTag("Confirm") as ConfirmDialog
        confirm.requireView().findViewById<View>(R.id.confirm_ok_btn)!!.performClick()
        idle()
        assertEquals(listOf("Gallery", "CarLink", "Files", "NULL"), recent.shown())
        assertEquals(listOf(gallery, carlink, files, ComponentName("-", "-")), saved())
    }

    @Test
    fun theRecentAppsComeFromUsageStatsNewestFirst() {
        // EQ was last seen 50 s ago and CarLink 10 s ago, so CarLink is newer and comes first.
        used("com.valdetra.eq", lastVisible = 50_000)
        used("com.valdetra.carlink", lastVisible = 10_000)
        val recent = startHome()
        // A second model pass runs after the activity is up, before the list is read.
        runLauncherModelWork()
        assertEquals(listOf("CarLink", "EQ"), recent.shown())

        recent.item("EQ").performClick()
        assertEquals(eq, shadowOf(app).nextStartedActivity.component)
    }

    @Test
    fun theRecentAppsLeaveOutHiddenUnusedAndUnlaunchableAppsAndStopAtFour() {
        // Worked trace: entries run from 1 s to 9 s ago, newest first. Dropped are the package
        // installed here (once the system property is overridden to true), the launcher's own
        // package, com.valdetra.media (never installed) and EQ (zero foreground time). Gallery,
        // Maps, Files, CarLink and Voice remain, and the cap of four drops the oldest, Voice. Maps
        // counts although it is installed after its usage entry.
        installLauncherApp(app, "com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome")
        ShadowSystemProperties.override("persist.syu.browser_hide", "true")
        used("com.android.chrome", lastVisible = 1_000)
        used(app.packageName, lastVisible = 2_000)
        used("com.valdetra.media", lastVisible = 3_000)
        used("com.valdetra.eq", lastVisible = 4_000, foreground = 0)
        used("com.valdetra.gallery", lastVisible = 5_000)
        used("com.example.maps", lastVisible = 6_000)
        used("com.valdetra.filemanager", lastVisible = 7_000)
        used("com.valdetra.carlink", lastVisible = 8_000)
        installLauncherApp(app, "com.example.maps", "com.example.maps.Main", "Maps")
        installLauncherApp(app, "com.example.voice", "com.example.voice.Main", "Voice")
        used("com.example.voice", lastVisible = 9_000)

        val recent = startHome()
        runLauncherModelWork()
        assertEquals(listOf("Gallery", "Maps", "Files", "CarLink"), recent.shown())
    }
}
