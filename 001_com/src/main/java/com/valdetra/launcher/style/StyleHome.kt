/*
 * Builds a home-screen panel whose buttons drive the shared StyleModel flags for a
 * picture-in-picture window, its overlay and a dark theme, and re-skins its own icons when those
 * flags change. onViewCreated binds the views and wires click handlers that mostly just post new
 * flag values. It then registers observers tied to the view lifecycle, so most icon swaps happen
 * in the observers rather than in the handlers. Each icon has a DrawableSkinAttr whose key and
 * fallback drawable are swapped with setAttr and then applied through the SkinCore skin delegate.
 * The media-mode buttons are mapped in onClick to numeric app ids, which are handed to the main
 * controller.
 */
package com.valdetra.launcher.style

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.Utils
import java.util.Calendar
import qin.skin.SkinCore
import qin.skin.item.attr.base.DrawableSkinAttr
import syu.base.BaseFragment
import syu.utils.FileUtils
import syu.utils.MediaManager

class StyleHome : BaseFragment(R.layout.auto_style_host_home), View.OnClickListener {
    private var pipAppsBtn: ImageView? = null
    var checkTheme: CheckBox? = null
    private var carModelArea: View? = null
    var mediaExpand: ImageView? = null
    var pipExpand: ImageView? = null

    /**
     * Supplies the appId LiveData that both the media-expand handler and onClick branch on; the
     * value 10 switches both to a different path.
     */
    val mainModel: MainModel by lazy(StyleHomeMainModelClosure2)

    private val appModel: AppViewModel by lazy {
        LauncherApplication.me.getViewModelProvider()
            .get(AppViewModel::class.java)
    }

    /**
     * The skin delegate from here is passed to every apply call below, so each icon resolves
     * against whichever skin is active.
     */
    val mSkinCore: SkinCore by lazy(StyleHomeMSkinCoreClosure2)

    /**
     * Icon for the pip apps button; only ImageView targets are changed, and the pipOverlayShowing
     * observer swaps its key between the plain and expanded variants.
     */
    val mPipBtnSkinAttr: DrawableSkinAttr = object :
        DrawableSkinAttr("icon_style_pip_apps", R.drawable.icon_style_pip_apps) {
        override fun apply(view: View, newDrawable: Drawable) {
            if (view is ImageView) {
                view.setImageDrawable(newDrawable)
            }
        }
    }
    /**
     * Icon for the media expand button, swapped between closed and expand variants by the
     * pipWindowShowing observer.
     */
    val mMediaExpandSkinAttr: DrawableSkinAttr = object :
        DrawableSkinAttr("icon_style_media_closed", R.drawable.icon_style_media_closed) {
        override fun apply(view: View, newDrawable: Drawable) {
            if (view is ImageView) {
                view.setImageDrawable(newDrawable)
            }
        }
    }
    /**
     * Starts on the fold icon; the pip expand click handler swaps it to match the expand state.
     */
    val mPipExpandSkinAttr: DrawableSkinAttr =
        StyleHomeMPipExpandSkinAttrClosure(R.drawable.icon_style_pip_fold)

    private var btnAllapps: ImageView? = null

    private var btnSet: ImageView? = null

    /**
     * Created lazily on first use in onClick, so the fragment must be attached to a context by
     * then.
     */
    private val mediaFoucsManager by lazy {
        MediaManager.createManager(requireContext(), "Media")
    }
    private val mListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a sidebar the top padding comes from a system property, falling back to 60 when
        // it is absent.
        if (!resources.getBoolean(R.bool.host_has_sidebar)) {
            view.setPadding(
                view.paddingLeft,
                Utils.getPropForInt("sys.lsec.status_bar_height", 60),
                view.paddingRight,
                view.paddingBottom
            )
        }
        pipAppsBtn = view.findViewById(R.id.pip_apps_button)
        checkTheme = view.findViewById(R.id.day_night_theme_check)
        carModelArea = view.findViewById(R.id.style_car_model_info)
        view.findViewById<View>(R.id.style_media_mode_music)?.setOnClickListener(this)
        view.findViewById<View>(R.id.style_media_mode_radio)?.setOnClickListener(this)
        view.findViewById<View>(R.id.style_media_mode_btav)?.setOnClickListener(this)
        view.findViewById<View>(R.id.style_media_mode_fm)?.setOnClickListener(this)
        // The first click opens the pip window; later clicks toggle the overlay instead. A null
        // window value takes the overlay branch, and a null overlay value counts as false, so it
        // becomes true.
        pipAppsBtn?.setOnClickListener {
            if (StyleModel.pipWindowShowing.value == false) {
                StyleModel.pipWindowShowing.postValue(true)
            } else {
                StyleModel.pipOverlayShowing.postValue(!(StyleModel.pipOverlayShowing.value == true))
            }
        }
        mediaExpand = view.findViewById(R.id.media_expand)
        mediaExpand?.setOnClickListener {
            // The non-null assertion throws if the layout has no modes list.
            val stylemediaview = view.findViewById<View>(R.id.style_modes_list)!!
            // When appId is 10 the button only shows or hides the modes list; otherwise it hides
            // the list and flips the pip window flag.
            if (mainModel.appId.value == 10) {
                if (stylemediaview.isVisible) {
                    stylemediaview.isGone = true
                } else if (stylemediaview.isGone) {
                    stylemediaview.isVisible = true
                }
            } else {
                if (stylemediaview.isVisible) {
                    stylemediaview.isGone = true
                }
                StyleModel.pipWindowShowing.postValue(!StyleModel.pipWindowShowing.value!!)
            }
        }

        pipExpand = view.findViewById(R.id.pip_expand)
        pipExpand?.setOnClickListener {
            // Does nothing unless the pip window is showing; it toggles the expand flag, shows or
            // hides the car model area to match, and picks the icon.
            if (StyleModel.pipWindowShowing.value == true) {
                StyleModel.pipWindowIsExpand.postValue(!StyleModel.pipWindowIsExpand.value!!)
                if (StyleModel.pipWindowIsExpand.value == true) {
                    carModelArea?.visibility = View.VISIBLE
                    mPipExpandSkinAttr.setAttr("icon_style_pip_fold", R.drawable.icon_style_pip_fold)
                } else {
                    carModelArea?.visibility = View.INVISIBLE
                    mPipExpandSkinAttr.setAttr(
                        "icon_style_pip_expand",
                        R.drawable.icon_style_pip_expand
                    )
                }
                // setAttr only changes the key, so apply must run to redraw the icon.
                pipExpand?.let { mPipExpandSkinAttr.apply(it, mSkinCore.getSkinDelegate()) }
            }
        }
        // TO去应用
        btnAllapps = view.findViewById(R.id.btn_allapps)
        // 设置
        btnSet = view.findViewById(R.id.btn_set)
        btnAllapps?.setOnClickListener {
            val intent = Intent("com.valdetra.home")
            intent.component =
                ComponentName("com.valdetra.launcher7", "com.valdetra.launcher.MainActivity")
            startActivity(intent)
        }
        btnSet?.setOnClickListener {
            ActivityUtils.startActivitySafely(
                requireContext(),
                "com.android.settings"
            )
        }
        // Set before the listener is attached, so the initial state does not trigger a skin load
        // or clear.
        checkTheme?.isChecked = SkinCore.skinCore().isSkinUsing()
        checkTheme?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Checking loads a skin file from the app directory and unchecking clears it; both
                // paths then publish the theme flag and reset the wallpaper.
                SkinCore.skinCore()
                    .setupNewSkin(FileUtils.makeAppDirPath(requireContext(), "test01.skin"))
            } else {
                SkinCore.skinCore().clear()
            }
            StyleModel.isDarkTheme.postValue(isChecked)
            //更新壁纸
            appModel.defWallpaper.postValue("wallpaper_def")
        }
        // Publishes the current skin state at startup so the isDarkTheme observer applies all
        // icons once.
        StyleModel.isDarkTheme.postValue(SkinCore.skinCore().isSkinUsing())
        // Opening the window shows the pip button and the closed icon; closing hides the button
        // and shows the expand icon. The car model area changes only when the window is expanded:
        // expanded and opening gives INVISIBLE, expanded and closing gives VISIBLE.
        StyleModel.pipWindowShowing.observe(viewLifecycleOwner) {
            if (it) {
                pipAppsBtn?.visibility = View.VISIBLE
                mMediaExpandSkinAttr.setAttr(
                    "icon_style_media_closed",
                    R.drawable.icon_style_media_closed
                )
                if (StyleModel.pipWindowIsExpand.value == true) {
                    carModelArea?.visibility = View.INVISIBLE
                }
            } else {
                if (StyleModel.pipWindowIsExpand.value == true) {
                    carModelArea?.visibility = View.VISIBLE
                }
                pipAppsBtn?.visibility = View.GONE
                mMediaExpandSkinAttr.setAttr(
                    "icon_style_media_expand",
                    R.drawable.icon_style_media_expand
                )
            }
            mediaExpand?.let { mMediaExpandSkinAttr.apply(it, mSkinCore.getSkinDelegate()) }
        }
        // Overlay changes are ignored while the pip window is hidden, so the button icon only
        // follows the overlay while the window is open.
        StyleModel.pipOverlayShowing.observe(viewLifecycleOwner) {
            if (StyleModel.pipWindowShowing.value == true) {
                if (it) {
                    mPipBtnSkinAttr.setAttr(
                        "icon_style_pip_apps_expanded",
                        R.drawable.icon_style_pip_apps_expanded
                    )
                } else {
                    mPipBtnSkinAttr.setAttr("icon_style_pip_apps", R.drawable.icon_style_pip_apps)
                }
                pipAppsBtn?.let { mPipBtnSkinAttr.apply(it, mSkinCore.getSkinDelegate()) }
            }
        }
        // Re-applies all three icons so their current keys resolve against the newly set or
        // cleared skin.
        StyleModel.isDarkTheme.observe(viewLifecycleOwner) {
            pipAppsBtn?.let {
                mPipBtnSkinAttr.apply(
                    it,
                    mSkinCore.getSkinDelegate()
                )
            }
            mediaExpand?.let { mMediaExpandSkinAttr.apply(it, mSkinCore.getSkinDelegate()) }
            pipExpand?.let { mPipExpandSkinAttr.apply(it, mSkinCore.getSkinDelegate()) }
        }
        // A long press opens the wallpaper screen only when the host is MainActivity, and always
        // consumes the event.
        view.setOnLongClickListener {
            val activity = requireActivity()
            if (activity is MainActivity) {
                activity.startWallpaperActivity()
            }
            return@setOnLongClickListener true
        }
    }

    override fun onClick(v: View?) {
        // Maps each media-mode button to an app id; any other view gives null and is ignored. For
        // example, the radio button yields 1.
        val appId = when (v?.id) {
            R.id.style_media_mode_music -> 8
            R.id.style_media_mode_radio -> 1
            R.id.style_media_mode_btav -> 3
            R.id.style_media_mode_fm -> 7
            else -> null
        }
        if (appId != null) {
            // Clicking the mode that is already active skips reopening it but still hides the
            // list. Leaving appId 10 first requests music-stream focus gain.
            if (mainModel.appId.value != appId) {
                if (mainModel.appId.value == 10) {
                    mediaFoucsManager?.requestAudioFocus(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN,
                        mListener
                    )
                }
                AutoManager.requestInstance().mainController.openAppId(appId)
            }
            val stylemediaview = view?.findViewById<View>(R.id.style_modes_list)
            stylemediaview?.isGone = true
        }
    }

    override fun onResume() {
        super.onResume()
    }

    var fixTime: Runnable = object : Runnable {
        override fun run() {
            val cal = Calendar.getInstance()
            cal.add(Calendar.MINUTE, 10)
            Log.e("Jme3", " =====>>>> set Time !!!")
            val manager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            manager.setTime(cal.time.time)
            getMH()?.removeCallbacks(this)
            getMH()?.postDelayed(this, 10000)
        }
    }
}
