/*
 * Swaps the header and main fragments of this screen according to the app id held in MainModel,
 * and keeps a radio group of modes in step with that id. When the id changes, the observer
 * replaces both slots, checks the matching button, and holds isSwitching for 100 ms so the check
 * it causes is not sent back as a request. A user check maps its button to an id and asks
 * AutoManager to open it only when it differs from the current one. mSlideState shows or hides
 * widget_main, and a one-shot layout pass sizes main_card and widget_main below the header.
 */
package com.valdetra.launcher.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData

import com.valdetra.launcher.R
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.apps.AppMetaData
import com.valdetra.launcher.bt.BtAvControlBar
import com.valdetra.launcher.media.MediaController
import com.valdetra.launcher.media.MediaManager
import com.valdetra.launcher.music.MusicBrowser
import com.valdetra.launcher.music.MusicControlBar
import com.valdetra.launcher.radio.RadioBrowser
import com.valdetra.launcher.radio.RadioControlBar
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel

import syu.base.BaseFragment

class MainFragment : BaseFragment(R.layout.main_content_layout) {
    val TAG = "Main"
    var widgetsLayout: LinearLayout? = null
    var modeGroup: RadioGroup? = null
    /**
     * Starts false, so widget_main is hidden on the first sized layout; the observer posts false
     * again for app ids 3 and 10.
     */
    val mSlideState = MutableLiveData<Boolean>().apply { value = false }
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Raised while the app-id observer updates the radio group; the check listener returns early
     * whenever it is set.
     */
    var isSwitching: Boolean = false
    /**
     * Root view size, captured once in the global layout callback and 0 until then.
     */
    var mWidth: Int = 0
    var mHeight: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Any id other than 3, 8, 1 or 10 falls back to the music controller and browser and
        // clears the radio selection.
        mainModel.appId.observe(viewLifecycleOwner, { appId ->
            val media = MediaManager.mMediaApp.value
            Log.e(TAG, "------  TO AppId: $appId Media: $media ")
            // Set before modeGroup.check, because RadioGroup fires its listener synchronously and
            // would otherwise request the same id again.
            isSwitching = true
            when (appId) {
                3 -> {
                    replayController(BtAvControlBar())
                    replayContent(EmptyFragment.me)
                    // postValue defers the change to the main loop, so widget_main goes GONE after
                    // this observer returns.
                    mSlideState.postValue(false)
                    modeGroup?.check(R.id.mode_btav)
                }

                // Ids 8 and 1 leave mSlideState as it is, so widget_main keeps its current
                // visibility.
                8 -> {
                    replayController(MusicControlBar.me)
                    replayContent(MusicBrowser.me)
                    modeGroup?.check(R.id.mode_music)
                }

                1 -> {
                    replayController(RadioControlBar.me)
                    replayContent(RadioBrowser.me)
                    modeGroup?.check(R.id.mode_radio)
                }

                10 -> {
                    replayController(MediaController.me)
                    replayContent(EmptyFragment.me)
                    mSlideState.postValue(false)
                    modeGroup?.check(R.id.mode_third)
                }

                else -> {
                    replayController(MusicControlBar.me)
                    replayContent(MusicBrowser.me)
                    modeGroup?.clearCheck()
                }
            }
            // Cleared on the main looper after 100 ms, so check events arriving within that window
            // are dropped as well.
            mHandler.postDelayed({
                isSwitching = false
            }, 100)
        })
        // Maps the checked button back to its app id; clearCheck reports -1, which maps to -1 and
        // is never sent.
        modeGroup?.setOnCheckedChangeListener { _, checkedId ->
            val appId = when (checkedId) {
                R.id.mode_music -> {
                    8
                }

                R.id.mode_btav -> {
                    3
                }

                R.id.mode_radio -> {
                    1
                }

                R.id.mode_third -> {
                    10
                }

                else -> -1
            }
            // The id is computed before this guard but discarded while a switch is in progress.
            if (isSwitching) return@setOnCheckedChangeListener
            // No request is sent when the id matches the current one, for example tapping the
            // radio button while appId is already 1.
            if (appId > 0 && mainModel.appId.value != appId) AutoManager.requestInstance()
                .openAppId(appId)
        }
        // On each pip app change, checks whether its package has a launcher activity in the maps
        // category and makes the four mode buttons clickable only if one is found.
        LauncherApplication.me.pipApp.observe(viewLifecycleOwner, {
            val pip = childFragmentManager.findFragmentById(R.id.pip_content)
            val packageManager = requireContext().packageManager
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addCategory(Intent.CATEGORY_APP_MAPS)
            intent.setPackage(it.componentName.packageName)
            val list = packageManager.queryIntentActivities(intent, 0)
            // An empty query result leaves every mode button unclickable.
            val isCheckable = list.size > 0
            Log.e(
                TAG,
                "------  TO PIP: ${list.size}  isCheckable: $isCheckable"
            )
            requireView().findViewById<RadioButton>(R.id.mode_music)!!.isClickable = isCheckable
            requireView().findViewById<RadioButton>(R.id.mode_btav)!!.isClickable = isCheckable
            requireView().findViewById<RadioButton>(R.id.mode_radio)!!.isClickable = isCheckable
            requireView().findViewById<RadioButton>(R.id.mode_third)!!.isClickable = isCheckable
        })
    }

    /**
     * Replaces the header slot only when a different instance is there, so a repeated id does not
     * restart the same fragment.
     */
    private fun replayController(rootframent: Fragment) {
        if (childFragmentManager.findFragmentById(R.id.widget_header) == rootframent) {
            return
        }
        // commitAllowingStateLoss lets the swap go through even after the fragment's state has
        // been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.widget_header, rootframent)
            .setReorderingAllowed(true)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commitAllowingStateLoss()
    }

    //设置主要业务页面
    private fun replayContent(rootframent: Fragment) {
        // Uses the same identity check as replayController, applied to the widget_main slot.
        if (childFragmentManager.findFragmentById(R.id.widget_main) == rootframent) {
            return
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.widget_main, rootframent)
            .setReorderingAllowed(true)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commitAllowingStateLoss()
    }

    /**
     * Resolved lazily from LauncherApplication's provider rather than this fragment's own, on
     * first access in onViewCreated.
     */
    private val mainModel: MainModel by lazy {
        LauncherApplication.me.viewModelProvider[MainModel::class.java]
    }

    private fun initViews() {
        widgetsLayout = requireView().findViewById(R.id.widget_layout)
        modeGroup = requireView().findViewById(R.id.widget_modes)
        // Waits for the first layout in which widget_layout has a real size, then removes itself
        // so the sizing runs once.
        widgetsLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val layout = widgetsLayout!!
                // Passes that report a zero size return early and keep the listener attached for
                // the next pass.
                if (layout.width <= 0 || layout.height <= 0) return
                widgetsLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                mWidth = requireView().width
                mHeight = requireView().height
                val controllerHeight =
                    requireView().findViewById<View>(R.id.widget_header)!!.height
                // Example: a 600 px tall root with a 120 px header gives 480 px for both main_card
                // and widget_main.
                val height = mHeight - controllerHeight
                updateLayout(
                    requireView().findViewById(R.id.main_card), mWidth, height
                )
                updateLayout(
                    requireView().findViewById(R.id.widget_main), mWidth, height,
                    if (mSlideState.value == true) View.VISIBLE else View.GONE
                )
            }
        })
        // Toggles widget_main only when its visibility disagrees with the flag, so repeated values
        // leave the view untouched.
        mSlideState.observe(viewLifecycleOwner, {
            val view = requireView().findViewById<View>(R.id.widget_main)!!
            Log.e(TAG, "------------------observe $it - ${view.visibility}")
            if (it && view.visibility == View.GONE) {
                view.visibility = View.VISIBLE
            } else if (!it && view.visibility == View.VISIBLE) {
                view.visibility = View.GONE
            }
        })
    }

    /**
     * Writes width and height into the view's existing layout params and asks a ViewGroup parent
     * to lay it out again; a null view returns at once.
     */
    fun updateLayout(view: View?, width: Int, height: Int, visibility: Int = View.VISIBLE) {
        view ?: return
        val layoutParams = view.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        (view.parent as? ViewGroup)?.updateViewLayout(view, layoutParams)
    }

}
