/*
 * Sizes the side panels once the apps card has a measured layout, and drives the all-apps panel
 * from a checkbox. A one-shot global layout listener reads the root view's size, then uses
 * updateLayout to split that height between the widget and all-apps areas and two spacers.
 * mSlideState is shared by two parties: the checkbox listener posts into it, and an observer
 * mirrors it back into the checkbox and shows or hides the all-apps view.
 */
package com.valdetra.launcher.base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import androidx.lifecycle.MutableLiveData
import com.valdetra.launcher.R
import syu.base.BaseFragment

class SideFragment : BaseFragment( R.layout.car_side_layout ) {
    val TAG = "Side"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    var appsLayout: View? = null
    /**
     * Whether the all-apps panel is open; it starts false, so the observer hides the panel on
     * first delivery.
     */
    val mSlideState = MutableLiveData( false )
    /**
     * Root view size, captured once in the layout callback; zero until then.
     */
    var mWidth = 0
    var mHeight = 0

    private fun initViews() {
        appsLayout = requireView().findViewById(R.id.apps_card)
        // Size the side panels once the apps card has been laid out
        appsLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout can fire before the card is measured. Removing the listener only after a
                // nonzero size keeps the sizing to a single pass with real numbers.
                if (appsLayout!!.width > 0 && appsLayout!!.height > 0) {
                    appsLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    mWidth = requireView().width
                    mHeight = requireView().height

                    val allAppsPanel = requireView().findViewById<View>(R.id.all_apps_panel)!!
                    val musicHeight = resources.getDimensionPixelSize(R.dimen.music_album_size)
                    // E.g. a 720 px root with a 300 px album size gives h = 420 for the widgets
                    // and all-apps areas; with a 60 px checkbox, each spacer gets 300 − 60 = 240.
                    val h = mHeight - musicHeight
                    updateLayout(requireView().findViewById<View>(R.id.widgets_layout), mWidth, h)
                    updateLayout(requireView().findViewById<View>(R.id.all_apps), mWidth, h,if (mSlideState.value == true) View.VISIBLE else View.GONE)
                    updateLayout(
                        requireView().findViewById<View>(R.id.recent_apps_space),
                        mWidth,
                        musicHeight - allAppsPanel.height
                    )
                    updateLayout(
                        requireView().findViewById<View>(R.id.recent_apps_space1),
                        mWidth,
                        musicHeight - allAppsPanel.height
                    )
                }
            }
        })
        val box = requireView().findViewById<CheckBox>(R.id.all_apps_panel)!!
        mSlideState.observe(viewLifecycleOwner) {
            val localLayout = requireView().findViewById<View>(R.id.all_apps)!!
            val cardsLayout = requireView().findViewById<View>(R.id.recent_apps)!!
            box.isChecked = it
            Log.e(TAG, "------------------observe $it - ${localLayout.visibility}")
            if (it && localLayout.visibility == View.GONE) {
                localLayout.visibility = View.VISIBLE
            } else if (!it && localLayout.visibility == View.VISIBLE) {
                localLayout.visibility = View.GONE
            }
        }
        // Set before the change listener is attached, so this initial sync posts nothing back into
        // mSlideState.
        box.isChecked = mSlideState.value == true;
        box.setOnCheckedChangeListener { _, b ->
            mSlideState.postValue(b )
        }
    }

    fun updateLayout(view: View?, width: Int, height: Int, visibility: Int = View.VISIBLE) {
        view?.let {
            val lp = it.layoutParams
            lp.width = width
            lp.height = height
            val parent = it.parent as? ViewGroup
            parent?.updateViewLayout(it, lp)
        }
    }


}
