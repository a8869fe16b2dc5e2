/*
 * Hosts a three-page pager made of a negative screen, home and apps, opening on home. Pages are
 * created in onCreate, given to the adapter once the view exists, and released in onDestroy. Back
 * presses and gotoDefScreen return to home, and gotoApps jumps to apps. A resource flag can make
 * swiping less sensitive by tuning the pager's inner RecyclerView through reflection.
 */
package com.valdetra.launcher.style

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.base.FragmentPagerAdapter
import com.valdetra.utils.Utils

import syu.base.BaseFragment
import syu.reflex.ReflexField

class StyleHost : BaseFragment(R.layout.auto_style_host), IGoApps {

    private var viewPage: ViewPager2? = null

    /**
     * Index 1 in mFragments, which is StyleHome.
     */
    private val defScreen = 1

    private val mFragments = mutableListOf<Fragment>()

    private val appModel: AppViewModel by lazy {
        LauncherApplication.getMe().getViewModelProvider()[AppViewModel::class.java]
    }

    val sharedPreferences: SharedPreferences by lazy {
        requireContext().getSharedPreferences("AppCard", Context.MODE_PRIVATE)
    }

    /**
     * The saved embedded_app choice wins; otherwise the persist.launcher.embedded_pkg property is
     * used, which itself falls back to a fixed package name.
     */
    val embeddedApp: String?
        get() = sharedPreferences.getString("embedded_app",
            Utils.getPropForString("persist.launcher.embedded_pkg", "com.autonavi.amapauto"))

    override fun onCreate(savedInstanceState: Bundle?) {
        // This order sets the page indexes (0 negative screen, 1 home, 2 apps), and defScreen and
        // gotoApps depend on it.
        mFragments.add(NegativeScreen())
        mFragments.add(StyleHome())
        mFragments.add(StyleApps())
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPage = view.findViewById(R.id.viewPager)
        viewPage?.adapter = FragmentPagerAdapter(mFragments, requireActivity())

        viewPage?.let {
            if (resources.getBoolean(R.bool.viewpager_sensitivity_fix)) {
                // Reduce swipe sensitivity: triple the touch slop and raise the minimum fling velocity
                val recyclerViewField = ReflexField<RecyclerView>(ViewPager2::class.java, "mRecyclerView")
                val recyclerView = recyclerViewField.getFieldValue(it) as RecyclerView
                val touchSlopField = ReflexField<Int>(RecyclerView::class.java, "mTouchSlop")
                val touchSlop = touchSlopField.getFieldValue(recyclerView) as Int?
                touchSlopField.setField(recyclerView, (touchSlop ?: 30) * 3)
                val minFlingVelocityField = ReflexField<Int>(RecyclerView::class.java, "mMinFlingVelocity")
                minFlingVelocityField.setField(recyclerView, 3000)
            }
        }
        viewPage?.let {
            // Jumps without animation, so the pager first shows home rather than page 0.
            it.setCurrentItem(defScreen, false)
        }
        Log.e("Home", "->> onViewCreated $this")
    }

    override fun onResume() {
        Log.e("Home", "->> onResume $this")
        super.onResume()
    }

    override fun onBackPressed(): Boolean {
        viewPage?.let {
            if (it.currentItem != defScreen) {
                it.setCurrentItem(defScreen, true)
            }
        }
        // Always reports the back press as handled, even when home is already shown.
        return true
    }

    override fun onDestroy() {
        Log.e("Home", "->> onDestroy $this")
        // Detaching the adapter and clearing the list drop this host's references to the page
        // fragments.
        viewPage?.adapter = null
        mFragments.clear()
        super.onDestroy()
    }

    fun gotoDefScreen() {
        viewPage?.setCurrentItem(defScreen, false)
    }

    override fun gotoApps() {
        viewPage?.let {
            // Page 2 is StyleApps, and the check skips selecting a page that is already shown.
            if (it.currentItem != 2) {
                it.setCurrentItem(2, false)
            }
        }
    }
}
