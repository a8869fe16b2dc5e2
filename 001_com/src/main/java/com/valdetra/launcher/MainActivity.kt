/*
 * Runs the launcher's main screen. It forces fixed display metrics, draws behind the system bars
 * and shows a wallpaper in an ImageSwitcher, which it also copies to the system wallpaper. It
 * passes Back presses and home intents to the fragment in host_fragment. Wallpaper changes come
 * through two AppViewModel LiveData fields observed in onCreate, and the system writes run on IO
 * coroutines or a helper thread. A shared main-thread Handler and two delayed runnables track
 * whether the user is already on home, and that flag decides whether a HOME intent acts as Back.
 */
package com.valdetra.launcher

import android.app.NotificationManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ViewSwitcher

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat

import com.valdetra.launcher.media.MediaManager
import com.valdetra.launcher.style.IGoApps
import com.valdetra.utils.BitmapUtils

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import qin.skin.SkinCore

import syu.base.BaseFragment
import syu.reflex.ReflexMethod

class MainActivity : AppCompatActivity(), ViewSwitcher.ViewFactory {

    companion object {
        /**
         * Lives in the companion, so every instance shares this main-looper Handler; the runnables
         * it holds capture an activity, which is why onDestroy removes them.
         */
        val mH: Handler by lazy { Handler(Looper.getMainLooper()) }
    }

    var isHostTop = false

    /**
     * Posted with delays from onResume and onPause, so a quick pause-resume pair can cancel the
     * flip before it runs.
     */
    private val resum = Runnable { alreadyOnHome = true }
    private val pause = Runnable { alreadyOnHome = false }
    var mWallpaper: ImageSwitcher? = null
    /**
     * Read by onNewIntent: a HOME-category intent only triggers the host fragment's back handling
     * while this is true.
     */
    var alreadyOnHome = true
    internal val wallpaperManager: WallpaperManager by lazy { WallpaperManager.getInstance(this) }
    private val appModel: AppViewModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(AppViewModel::class.java)
    }
    private val sharedPreferences: SharedPreferences by lazy { getSharedPreferences(LauncherApplication.NAME_SP, Context.MODE_PRIVATE) }

    /**
     * Overwrites the shared Resources metrics on every call, not just once. For example, a 320 dpi
     * device with density 2.0 gets 1.0 and 160, so 100dp draws as 100px and 16sp text as 20px. The
     * check skips writes when the values already match.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val displayMetrics = resources.displayMetrics
        // 固定屏幕密度为 160dpi，字体缩放 1.25
        if (displayMetrics.densityDpi != 160 || (displayMetrics.density != 1f || displayMetrics.scaledDensity != 1.25f)) {
            displayMetrics.density = 1f
            displayMetrics.scaledDensity = 1.25f
            displayMetrics.densityDpi = 160
        }
        return resources
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Clearing before and after super leaves the saved bundle empty, so recreation restores no
        // view or fragment state.
        outState.clear()
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("Home", "MainActivity --->>> onCreate  this: $this  ")
        setContentView(R.layout.activity_main)
        // Together these lines let the layout draw under fully transparent status and navigation
        // bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = 0
        window.navigationBarColor = 0
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).also {
            // Calls NotificationManager.setNotificationListenerAccessGranted by reflection for
            // this package's MediaManager component; the delayed check below opens the settings
            // screen if the package is still not listed.
            ReflexMethod("setNotificationListenerAccessGranted")
                .setupClass(NotificationManager::class.java)
                .target(it)
                .params(ComponentName(packageName, MediaManager::class.java.canonicalName), true)
                .call<Any>()
        }
        mH.postDelayed({ //检查通知权限
            if (!NotificationManagerCompat.getEnabledListenerPackages(
                    this
                ).contains(packageName)
            ) openNotificationAccess()
        }, 150L)
        // setFactory must come before any setImageDrawable or setImageResource, because the
        // switcher builds its child views through makeView.
        mWallpaper = findViewById<ImageSwitcher>(R.id.home_wallpaper)?.also { it.setFactory(this) }
        // defWallpaper holds a drawable name that the skin delegate resolves. The drawable is
        // shown at once, then written as the system wallpaper; R.drawable.wallpaper_def is used
        // when the drawable or its bitmap is null.
        appModel.defWallpaper
            .observe(this) {
                val skinDelegate = SkinCore.skinCore()
                    .skinDelegate
                val drawable = skinDelegate.getDrawable(it, "drawable")
                mWallpaper?.setImageDrawable(drawable)
                val instance = WallpaperManager.getInstance(applicationContext)
                // Asks for a system wallpaper sized to the current screen pixels.
                instance.suggestDesiredDimensions(
                    resources.displayMetrics.widthPixels,
                    resources.displayMetrics.heightPixels
                )

                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val bitmap: Bitmap? = drawable?.let { d -> BitmapUtils.drawable2Bitmap(d) }
                        if (bitmap != null) instance.setBitmap(
                            bitmap
                        ) else instance.setResource(
                            R.drawable.wallpaper_def
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        // The flag defaults to true and is cleared before the wallpaper is applied, so this block
        // runs only the first time for these preferences.
        if (sharedPreferences.getBoolean(LauncherApplication.SET_WALLPAPER, true)) {
            sharedPreferences.edit().putBoolean(LauncherApplication.SET_WALLPAPER, false).apply()
            val identifier = resources.getIdentifier("wallpaper_def", "drawable", packageName)
            mWallpaper?.setImageResource(identifier)
            // The system write runs 100 ms later on its own thread, so setResource does not block
            // the main thread.
            HandlerThread("setWall").apply { start() }
                .looper
                .run { android.os.Handler(this) }
                .postDelayed({
                    wallpaperManager.setResource(identifier)
                }, 100L)
        }
        //修改壁纸
        appModel.mWallPaperDrawable.observe(this) {
            // Runs on an IO thread, so the 300 ms wait and the bitmap write stay off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                //延时300毫秒后设置壁纸
                delay(300)
                try {
                    // Each emission launches its own coroutine; earlier pending writes are not
                    // cancelled.
                    wallpaperManager.setBitmap(BitmapUtils.drawable2Bitmap(it))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // Seeds mWallPaperDrawable from the current skin, falling back to "wallpaper_def". The
        // observer registered above already exists, so the system wallpaper gets written through
        // it.
        SkinCore.skinCore()
            .skinDelegate
            .getDrawable(appModel.defWallpaper.value ?: "wallpaper_def", "drawable")?.also {
                appModel.mWallPaperDrawable.postValue(it)
            }
        // The "com.valdetra.home" action opens the app list only when the host fragment implements
        // IGoApps.
        if (intent?.action == "com.valdetra.home") {
            // findHost may return null; null is not IGoApps, so nothing happens.
            findHost()
                .takeIf { it is IGoApps }
                ?.also { (it as IGoApps).gotoApps() }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The custom home action returns early. Otherwise a HOME intent that arrives while already
        // on home is treated as Back inside the host fragment, and its result is ignored.
        if (intent?.action == "com.valdetra.home") {
            findHost()
                .takeIf { it is IGoApps }
                ?.also { (it as IGoApps).gotoApps() }
            return
        }
        if (alreadyOnHome && intent?.categories?.contains(Intent.CATEGORY_HOME) == true) {
            findHost()?.also { it.onBackPressed() }
        }
    }

    override fun onBackPressed() {
        // The fragment's onBackPressed returns true when it handles the press; false, or no host
        // fragment, falls through to the activity default.
        findHost()
            .takeIf {
                it?.onBackPressed() == true
            }
            ?: super.onBackPressed()
    }

    override fun onPause() {
        Log.e("Home", "MainActivity --->>> onPause  this: $this")
        mH.removeCallbacks(resum)
        // The 80 ms delay lets onResume cancel this if it follows within that window, so the flag
        // stays true across brief interruptions.
        mH.postDelayed(pause, 80L)
        super.onPause()
    }

    override fun onResume() {
        Log.e("Home", "MainActivity --->>> onResume  this: $this")
        mH.removeCallbacks(pause)
        if (alreadyOnHome) mH.postDelayed(resum, 200L)
        super.onResume()
        alreadyOnHome = true
    }

    override fun onDestroy() {
        // Both runnables capture this instance and sit on the shared handler, so they are removed
        // to stop them running after destruction.
        mH.removeCallbacks(resum)
        mH.removeCallbacks(pause)
        Log.e("Home", "MainActivity --->>> onDestroy  this: $this")
        super.onDestroy()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Called when the user leaves on purpose, so a following HOME intent brings the launcher
        // forward instead of acting as Back.
        alreadyOnHome = false
    }

    private val ACTION_NOTIFICATION_LISTENER_SETTINGS: String = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"


    private fun openNotificationAccess() {
        startActivity(
            Intent(
                ACTION_NOTIFICATION_LISTENER_SETTINGS
            )
        )
    }

    override fun makeView(): View {
        // Each switcher child is black, stretched with FIT_XY and fills its FrameLayout parent.
        return ImageView(this).apply {
            setBackgroundColor(0xff000000.toInt())
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun startWallpaperActivity() {
        // Request code 10001 identifies this launch; onActivityResult only forwards to super.
        startActivityForResult(
            Intent(this, WallpaperActivity::class.java),
            10001
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun findHost(): BaseFragment? {
        // Returns null when the container is empty or holds a fragment that is not a BaseFragment.
        return supportFragmentManager.findFragmentById(R.id.host_fragment) as? BaseFragment
    }

    fun hiddeBackground(hidde: Boolean) {
        // GONE also removes the wallpaper from layout, not just from drawing.
        mWallpaper?.visibility = (if (hidde) View.GONE else View.VISIBLE)
    }
}
