package com.valdetra.launcher.style

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.host.LauncherActivityInfoShadow
import com.valdetra.host.ViewAnimatorShadow
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.host.installLauncherApp
import com.valdetra.host.runLauncherModelWork
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import qin.skin.SkinCore
import syu.utils.FileUtils
import java.io.File
import java.time.Duration

/** The day/night switch on the home screen: StyleHome ticks Night, SkinCore loads test01.skin. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = [WallpaperManagerShadow::class, LauncherActivityInfoShadow::class, ViewAnimatorShadow::class])
class SkinSwitchTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication

    @After
    fun endProcess() {
        endLauncherProcess()
        WallpaperManagerShadow.reset()
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The skin file as LauncherApplication's start thread copies it out of the assets. */
    private fun skinPath(): String {
        val skin = File(FileUtils.makeAppDirPath(app, "test01.skin"))
        for (i in 0 until 50) if (skin.length() == 0L) Thread.sleep(100)
        return skin.path
    }

    /** SkinItemManager re-skins through its executor, then the main thread. */
    private fun settle() {
        for (i in 0 until 5) {
            Thread.sleep(50)
            idle(50)
        }
    }

    private fun startHome(): MainActivity {
        skinPath()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(500) }
    }

    private fun homeView(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<StyleHome>().single().requireView()

    private fun modeButtonColor(home: View) =
        ((home.findViewById<View>(R.id.style_media_mode_music)!!.background.current) as GradientDrawable).color!!.defaultColor

    private fun screen(activity: MainActivity): Bitmap {
        val decor = activity.window.decorView
        return Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
    }

    private fun wallpaper(activity: MainActivity) = (activity.mWallpaper!!.currentView as ImageView).drawable

    @Test
    fun nightSwitchesTheHomeScreenToTheSkinAndBack() {
        val activity = startHome()
        val home = homeView(activity)
        val check = home.findViewById<CheckBox>(R.id.day_night_theme_check)!!
        assertFalse(check.isChecked)
        assertEquals(0xFF263238.toInt(), modeButtonColor(home))
        val day = screen(activity)

        check.performClick()
        settle()
        assertTrue(SkinCore.skinCore().isSkinUsing())
        assertEquals(true, StyleModel.isDarkTheme.value)
        // the mode buttons' background and the wallpaper come from the skin
        assertEquals(0xFF101A1F.toInt(), modeButtonColor(home))
        val skinWallpaper = SkinCore.skinCore().skinDelegate.getDrawable("wallpaper_def", "drawable")!!
        assertSame(skinWallpaper.constantState, wallpaper(activity).constantState)
        assertFalse(day.sameAs(screen(activity)))

        check.performClick()
        settle()
        assertFalse(SkinCore.skinCore().isSkinUsing())
        assertEquals(false, StyleModel.isDarkTheme.value)
        assertEquals(0xFF263238.toInt(), modeButtonColor(home))
        assertSame(app.getDrawable(R.drawable.wallpaper_def)!!.constantState, wallpaper(activity).constantState)
    }

    @Test
    fun theChosenSkinIsBackAfterARestart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).also { skinPath() }.setup()
        idle(500)
        homeView(controller.get()).findViewById<CheckBox>(R.id.day_night_theme_check)!!.performClick()
        settle()
        controller.pause().stop().destroy()

        val activity = startHome()
        settle()
        val home = homeView(activity)
        assertTrue(home.findViewById<CheckBox>(R.id.day_night_theme_check)!!.isChecked)
        assertEquals(0xFF101A1F.toInt(), modeButtonColor(home))

        // a new launcher process loads it again from its preferences
        endLauncherProcess()
        SkinCore.initialize(app)
        idle()
        assertEquals(skinPath(), SkinCore.skinCore().skinDelegate.skinPath())
    }

    @Test
    fun aNameTheSkinLacksFallsBackToTheLaunchersOwn() {
        val skinCore = SkinCore.skinCore()
        skinCore.setupNewSkin(skinPath())
        idle()
        val delegate = skinCore.skinDelegate
        assertTrue(skinCore.isSkinUsing())
        assertNotSame(app.getDrawable(R.drawable.icon_style_media_play)!!.constantState,
            delegate.getDrawable("icon_style_media_play", "drawable", R.drawable.icon_style_media_play)!!.constantState)
        // btav_icon_def is not in the skin
        assertSame(app.getDrawable(R.drawable.btav_icon_def)!!.constantState,
            delegate.getDrawable("btav_icon_def", "drawable", R.drawable.btav_icon_def)!!.constantState)
        // a skin file that is not there leaves the current skin in use
        skinCore.setupNewSkin(File(app.filesDir, "missing.skin").path)
        idle()
        assertEquals(skinPath(), delegate.skinPath())
    }

    @Test
    fun anAppIconTheSkinOverridesShowsInStyleApps() {
        installLauncherApp(app, "com.valdetra.carlink", "com.valdetra.carlink.MainActivity", "CarLink")
        installLauncherApp(app, "com.example.maps", "com.example.maps.Main", "Maps")
        runLauncherModelWork()
        // no activity is up: LauncherModel hears of the skin as SkinCore's listener
        SkinCore.skinCore().setupNewSkin(skinPath())
        idle()
        runLauncherModelWork()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, StyleApps()).commitNow()

        val list = activity.findViewById<RecyclerView>(R.id.all_apps_recyclerView)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1280, 720)
        val icons = (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.app_name)!!.text.toString() to
                it.findViewById<ImageView>(R.id.app_icon)!!.drawable
        }
        val skinIcon = SkinCore.skinCore().skinDelegate.getDrawable("hs_com_valdetra_carlink", "drawable")!!
        assertSame(skinIcon.constantState, icons["CarLink"]!!.constantState)
        val ownIcon = app.resources.getIdentifier("hs_com_valdetra_carlink", "drawable", app.packageName)
        assertNotSame(app.getDrawable(ownIcon)!!.constantState, skinIcon.constantState)
    }
}
