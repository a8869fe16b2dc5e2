/*
 * Builds the launcher's shared models and services once per process and wires them together in
 * onCreate. Lazy properties create the view models, media presenters and launcher model on first
 * access, and onCreate touches them in a set order. It loads saved preferences into appModel
 * LiveData and registers forever observers that write every change back. A background looper
 * thread, workHandler, runs resource loading and debounced hide-app updates, and video callbacks
 * turn camera readiness into the 360 and DVR flags. getResources pins display density so layouts
 * render at a fixed scale.
 */
package com.valdetra.launcher

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.LauncherApps
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData

import com.valdetra.crash.CrashHandler
import com.valdetra.hmi.WebviewPool
import com.valdetra.launcher.apps.AppMetaData
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.log.LogPreview
import com.valdetra.manger.AutoManager
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.vehicle.VehicleModel
import com.valdetra.manger.module.video.VideoAdapter
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.service.MediaPresenter

import qin.skin.SkinCore

import syu.base.BaseApp
import syu.utils.FileUtils

class LauncherApplication : BaseApp() {

    companion object {
        const val NAME_SP = "CarLauncher"
        const val SET_WALLPAPER = "set_paper"
        const val AUTO_PAGER = "autoPager"
        const val DEF_WALLPAPER = "wallpaper"
        const val DEF_VEHICLE_COLOR = "vehicle_color"
        var mDisplayId = -1

        /**
         * Assigned in onCreate only after super.onCreate returns; because it is lateinit, reading
         * it or calling getMe before then throws.
         */
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("me")
        lateinit var me : LauncherApplication

        fun getMe() = me
    }

    val mTripManager by lazy { TripManager(this) }

    /**
     * First access constructs and starts the model in one step, so every reader gets a running
     * instance; onCreate triggers this early by registering it as the skin listener.
     */
    val mLauncherModel : LauncherModel by lazy {
        LauncherModel(
            this,
            SkinIconFilter(this, R.xml.custom_icons),
            SkinIconFilter(this, R.xml.hs_custom_icons),
            4
        ).also { it.start() }
    }

    val radioModel by lazy {
        viewModelProvider[RadioModel::class.java]
    }

    val mainModel by lazy {
        getViewModelProvider()[MainModel::class.java]
    }

    /** 车辆信息 */
    val vehicleModel by lazy {
        getViewModelProvider()[VehicleModel::class.java]
    }

    val appModel by lazy {
        getViewModelProvider()[AppViewModel::class.java]
    }

    val musicPresenter : MediaPresenter by lazy {
        MediaPresenter(this, "com.valdetra.media.music.MusicService")
    }

    val onlinePresenter : MediaPresenter by lazy {
        MediaPresenter(this, "com.valdetra.media.online.OnlineRadioService")
    }

    /**
     * Private preference file named by NAME_SP, holding the AUTO_PAGER, DEF_WALLPAPER and
     * DEF_VEHICLE_COLOR keys.
     */
    private val sharedPreferences : SharedPreferences by lazy {
        getSharedPreferences(
            NAME_SP, Context.MODE_PRIVATE
        )
    }

    val pipApp = MutableLiveData<AppMetaData>()

    val mLauncherApps : LauncherApps by lazy {
        // The !! throws if the service lookup returns null.
        getSystemService(LauncherApps::class.java)!!
    }

    /**
     * The looper thread named app_task is started when the application object is constructed, and
     * it serializes resource loading and hide-app updates off the main thread.
     */
    @JvmField
    val workHandler = Handler(HandlerThread("app_task").also { it.start() }.looper)

    /**
     * Front camera state from a video callback, combined with hasRearVideo into
     * appModel.isDvrActive.
     */
    private var hasFrontVideo : Boolean = false

    private var hasRearVideo : Boolean = false

    private var skinPath : String = ""

    /**
     * Falls back to a fixed navigation package when mainModel.defNavi is null or empty, so callers
     * always get a non-empty name.
     */
    fun getDefNavi() : String {
        return if (mainModel.defNavi.value.isNullOrEmpty())
            "com.autonavi.amapauto"
        else mainModel.defNavi.value!!
    }

    private val wallpaperBroadcastReceiver by lazy {
        WallpaperBroadcastReceiver(this)
    }

    override fun onCreate() {
        // Starts the skin copy thread first so that it overlaps the rest of startup.
        init()
        // Accessing mLauncherModel here constructs and starts it before super.onCreate runs.
        SkinCore.initialize(this).addOnSkinAttrLoadedCompletedListener(this, mLauncherModel)
        super.onCreate()
        LogPreview.getInstance(this,"/mnt/sdcard")
        me = this@LauncherApplication
        CrashHandler(this)
        WebviewPool.getMe(this)
        Log.e("Home", "App onCreate : -- 001")
        val autoHelper = AutoManager.createAutoManager(
            this, true, true,
            true, true, true, false, true
        )

        RadioRes.initialize(this, workHandler)
        MusicRes.initialize(this, workHandler)
        // postValue delivers on the main thread later, so the observers below, although registered
        // afterwards, still receive these loaded values and write them straight back.
        appModel.mTripAutoPager.postValue(sharedPreferences.getBoolean(AUTO_PAGER, true))
        appModel.defWallpaper.postValue(sharedPreferences.getString(DEF_WALLPAPER, "wallpaper_def"))
        appModel.mVehicleColor.postValue(
            sharedPreferences.getInt(
                DEF_VEHICLE_COLOR,
                Color.parseColor("#FFDEDEDE")
            )
        )
        // Each change is persisted synchronously with commit, keeping the preference file in step
        // with the LiveData.
        appModel.mTripAutoPager.observeForever {
            sharedPreferences.edit {
                putBoolean(AUTO_PAGER, it)
                commit()
            }
        }

        appModel.defWallpaper.observeForever {
            sharedPreferences.edit {
                putString(DEF_WALLPAPER, it)
                commit()
            }
        }

        appModel.mVehicleColor.observeForever {
            sharedPreferences.edit {
                putInt(DEF_VEHICLE_COLOR, it)
                commit()
            }
        }

        // Records the last foreground package that is not the launcher itself.
        mainModel.topApp.observeForever {
            if (it != packageName) {
                appModel.mLastApp.postValue(it)
            }
        }

        mainModel.hideApps.observeForever {
            // Debounce: dropping the pending run and reposting means a burst of changes within 300
            // ms yields one updateHideApps call with the latest list.
            workHandler.removeCallbacks(handleHideApps)
            workHandler.postDelayed(handleHideApps, 300)
        }

        musicPresenter.registerOnPlayStateChangedListener(object : MediaPresenter.OnPlayStateChangedListener{
            override fun onChanged(isPlaying: Boolean, source: MediaSource?) {
            }
        })

        autoHelper.addVideoAdapter(VideoCallback(10) {
            appModel.is360Active.postValue(it)
        })
        autoHelper.addVideoAdapter(VideoCallback(16) {
            hasFrontVideo = it
            // DVR counts as active while either the front or the rear video is ready.
            appModel.isDvrActive.postValue(hasFrontVideo || hasRearVideo)
        })
        registerReceiver(
            wallpaperBroadcastReceiver,
            IntentFilter(Intent.ACTION_WALLPAPER_CHANGED)
        )
    }

    /**
     * Overwrites the shared DisplayMetrics on every call unless all three values already match.
     * Example: a device at densityDpi 240 takes the else branch and is reset to 160 dpi, density
     * 1.0 and scaledDensity 1.25. At 160 dpi with density 1.0 and scaledDensity 1.3, only the
     * inner check fires.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val setDeisitys = {
            with(res.displayMetrics) {
                density = 1.0f
                scaledDensity = 1.25f
                densityDpi = DisplayMetrics.DENSITY_DEFAULT
            }
        }
        res.displayMetrics.also {
            if (it.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
                if (it.density != 1.0f || it.scaledDensity != 1.25f) {
                    setDeisitys()
                }
            } else {
                setDeisitys()
            }
        }
        return res
    }

    interface UpdateIcon{
        fun onUpdate(icon: Bitmap)
    }

    /**
     * Reports a boolean for one video stream: true on videoReady and false on videoInvalid. If
     * callback is null, nothing is reported.
     */
    class VideoCallback(videoId: Int, var callback: ((show : Boolean) -> Unit)? = null) :
        VideoAdapter(videoId) {

        override fun videoInvalid() {
            Log.e("Home" , "===>videoInvalid videoId = $videoId  id = $id")
            callback?.invoke(false)
        }

        override fun videoReady(videoFormat: Int, size: Size?) {
            Log.e("Home" , "===>videoReady id = $id  videoId = $videoId  video format: $videoFormat")
            callback?.invoke(true)
        }

    }

    private class WallpaperBroadcastReceiver(application: LauncherApplication) :
        BroadcastReceiver() {

        val wallpaperManager = application.getSystemService(WallpaperManager::class.java)

        init {
            application.workHandler.post {
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (Intent.ACTION_WALLPAPER_CHANGED == intent?.action) {

            }
        }
    }

    /**
     * Reads hideApps when it runs, not when it is posted, so a debounced run uses the newest
     * value; a null value is skipped.
     */
    private val handleHideApps by lazy {
        Runnable {
            mainModel.hideApps.value?.let {
                mLauncherModel.updateHideApps(it)
            }
        }
    }

    /**
     * Runs first in onCreate, once the base context is attached, on a separate thread, so skinPath
     * can still be empty while onCreate proceeds.
     */
    private fun init() {
        // Copies the bundled skin into the app directory if it is not there yet
        Thread({
            try {
                // Resolves the skin file's path in the app directory. The copy happens only when
                // no file exists there, so an existing file is never overwritten.
                skinPath = FileUtils.makeAppDirPath(this, "test01.skin")
                if (!FileUtils.exists(skinPath)) {
                    val stream = assets.open("test01.skin")
                    FileUtils.copy(stream, skinPath)
                }
            } catch (e: Exception) {
                // Failures are only printed, and startup continues without the copied skin.
                e.printStackTrace()
            }
        }).start()
    }
}
