/*
 * Checks how LauncherModel builds the app list from installed launcher activities: which packages
 * it leaves out, where custom icons and titles come from, how styled labels are read, and how a
 * package-added broadcast reaches its listeners. Each test installs apps, then calls load to start
 * the model and run its queued work, and reads allApps keyed by package.
 */
package com.valdetra.launcher

import android.app.Application
import android.content.Intent
import android.content.pm.LauncherApps
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.text.SpannableString
import com.valdetra.host.endLauncherProcess
import com.valdetra.host.installLauncherApp
import com.valdetra.host.runLauncherModelWork
import com.valdetra.launcher.apps.AppMetaData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties
import qin.skin.SkinCore

/**
 * A plain Application is used, so the launcher's own application isn't started and the model is
 * built by hand in setUp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [com.valdetra.host.LauncherActivityInfoShadow::class])
class LauncherModelTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var model: LauncherModel

    @Before
    fun setUp() {
        SkinCore.initialize(context)
        // Built as LauncherApplication builds it
        model = LauncherModel(context, SkinIconFilter(context, R.xml.custom_icons), SkinIconFilter(context, R.xml.hs_custom_icons), 4)
    }

    /**
     * Clears singletons such as SkinCore, so the next test starts without them.
     */
    @After
    fun endProcess() = endLauncherProcess()

    private fun load(): Map<String, AppMetaData> {
        model.start()
        runLauncherModelWork()
        // associateBy keeps the last app for a package, so each test installs one activity per
        // package.
        return model.allApps.associateBy { it.componentName.packageName }
    }

    @Test
    fun theListLeavesOutThisLauncherHiddenAppsAndHiddenBrowsers() {
        installLauncherApp(context, "com.example.maps", "com.example.maps.Main", "Maps")
        installLauncherApp(context, "com.example.secret", "com.example.secret.Main", "Secret")
        installLauncherApp(context, "com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome")
        installLauncherApp(context, context.packageName, "com.valdetra.launcher.MainActivity", "Launcher")
        // The browser property and the hide list are in place before load. Of the four apps only
        // Maps remains: the launcher's own package, the hidden package and the browser are all
        // dropped.
        ShadowSystemProperties.override("persist.syu.browser_hide", "true")
        model.updateHideApps(listOf("com.example.secret"))

        assertEquals(setOf("com.example.maps"), load().keys)
    }

    @Test
    fun customIconsAndTitlesReplaceTheAppsOwn() {
        installLauncherApp(context, "com.valdetra.carlink", "com.valdetra.carlink.MainActivity", "CarLink")
        installLauncherApp(context, "com.valdetra.eq", "com.valdetra.eq.activity.MainActivity", "EQ")
        installLauncherApp(context, "com.valdetra.voice", "com.valdetra.voice.VoiceLaunch", "Voice")
        installLauncherApp(context, "com.example.maps", "com.example.maps.Main", "Maps")
        ShadowSystemProperties.override("persist.syu.voice.newname", "Nova")

        val apps = load()
        // The icon is looked up by name as drawable hs_com_valdetra_carlink and compared by
        // constant state, which drawables from the same resource share.
        val carlinkIcon = context.resources.getIdentifier("hs_com_valdetra_carlink", "drawable", context.packageName)
        assertSame(context.getDrawable(carlinkIcon)!!.constantState, apps["com.valdetra.carlink"]!!.mIcon.constantState)
        assertTrue(apps["com.valdetra.carlink"]!!.isCustomIcon)
        assertFalse(apps["com.valdetra.eq"]!!.isCustomIcon)
        // The voice title is built from the persist.syu.voice.newname property. Maps has no entry,
        // so it keeps its own label.
        assertEquals("车助理·Nova", apps["com.valdetra.voice"]!!.mDisplayName)
        assertEquals("Maps", apps["com.example.maps"]!!.mDisplayName)
        // The custom list follows hs_custom_icons
        assertEquals(setOf("com.valdetra.carlink", "com.valdetra.eq"), model.customAllApps.map { it.componentName.packageName }.toSet())
    }

    @Test
    fun anAppWithAStyledLabelIsListedWithItsText() {
        installLauncherApp(context, "com.example.maps", "com.example.maps.Main", "Maps")
        installLauncherApp(context, "com.example.music", "com.example.music.Main", "Music")
        context.getSystemService(LauncherApps::class.java)!!.getActivityList("com.example.music", Process.myUserHandle())
            .single().activityInfo.nonLocalizedLabel = SpannableString("Music")

        val apps = load()
        assertEquals(setOf("com.example.maps", "com.example.music"), apps.keys)
        assertEquals("Music", apps["com.example.music"]!!.mDisplayName)
    }

    @Test
    fun anAddedPackageJoinsTheListAfterItsBroadcast() {
        val seen = ArrayList<List<AppMetaData>>()
        // The listener is registered before the first load, so it sees every later change.
        model.registerOnAppsChangedListenerForAllApps(object : LauncherModel.OnAppsChangedListener {
            override fun onChanged(apps: List<AppMetaData>) {
                seen.add(apps)
            }
        })
        assertTrue(load().isEmpty())

        installLauncherApp(context, "com.example.radio", "com.example.radio.Main", "Radio")
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.radio")))
        // Idling the main looper delivers the broadcast, and only then does runLauncherModelWork
        // run the work it queued. seen.last() holds just the new package because the list was
        // empty before.
        shadowOf(Looper.getMainLooper()).idle()
        runLauncherModelWork()

        assertEquals(listOf("com.example.radio"), seen.last().map { it.componentName.packageName })
    }
}
