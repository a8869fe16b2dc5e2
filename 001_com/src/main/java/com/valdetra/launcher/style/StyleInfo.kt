/*
 * Shows three pages in a ViewPager2 with a tab strip and a custom indicator, and can flip between
 * them automatically. onViewCreated attaches the adapter, forwards pager scroll events to the
 * indicator, links tab titles through a TabLayoutMediator and sets tab colors from the theme. Auto
 * paging follows a boolean from the app view model, observed only between onResume and onPause,
 * which starts or stops a runnable on the main thread. Touches reported by the nested scroll host
 * push the next automatic page back to 15 seconds.
 */
package com.valdetra.launcher.style

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.base.FragmentPagerAdapter
import com.valdetra.launcher.style.media.StyleContainer
import com.valdetra.launcher.views.JIndicator
import qin.widgets.NestedHost
import syu.base.BaseFragment

class StyleInfo : BaseFragment(R.layout.auto_style_host_carinfo), NestedHost.OnTouchEventHandler {

    val appModel: AppViewModel by lazy {
        LauncherApplication.getMe().getViewModelProvider()
            .get(AppViewModel::class.java)
    }

    var mIndicator: JIndicator? = null
    var mScrollHost: NestedHost? = null
    val mFragments = mutableListOf<Fragment>(
        StyleCurrentTrip(),
        StyleHistoryTrip(),
        StyleContainer()
    )
    var viewPage: ViewPager2? = null
    var tabLayout: TabLayout? = null
    val tabs = ArrayList<String>()

    val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    var isAutoPage: Boolean = false
    /**
     * Direction of auto paging, +1 or -1, flipped at either end so paging bounces; with three
     * pages the order is 0, 1, 2, 1, 0, 1.
     */
    var step: Int = 1

    // Pages forward and back through the fragments every 5 seconds while auto paging is on
    val autoPager = object : Runnable {
        override fun run() {
            // Clearing its own pending post first keeps at most one queued run of this runnable.
            mHandler.removeCallbacks(this)
            if (!isAutoPage) return
            viewPage?.let { viewpage ->
                val currentItem = viewpage.currentItem
                if (currentItem == 0) {
                    step = 1
                } else if (currentItem == mFragments.size - 1) {
                    step = -1
                }
                // The modulo never wraps, because step is flipped at both ends first; for example,
                // from page 2 of 3 with step -1 the next page is 1.
                val next = (currentItem + step) % mFragments.size
                viewpage.setCurrentItem(next, true)
                // The next run is only scheduled while the pager exists, so a null pager ends the
                // cycle.
                mHandler.postDelayed(this, 5000)
            }
        }
    }
    /**
     * Cancels any queued run before reposting, so repeated true values never stack timers, and
     * false simply stops paging.
     */
    val observer = Observer<Boolean> {
        isAutoPage = it
        mHandler.removeCallbacks(autoPager)
        if (isAutoPage) {
            mHandler.postDelayed(autoPager, 5000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mIndicator = view.findViewById(R.id.indicator)
        mScrollHost = view.findViewById(R.id.style_info_scroll_host)
        viewPage = view.findViewById(R.id.viewPager)
        tabLayout = view.findViewById(R.id.tab_layout)
        val adapter = FragmentPagerAdapter(mFragments, requireActivity())
        // Titles must follow the order of mFragments, because the mediator looks up
        // tabs[position].
        tabs.add(resources.getString(R.string.rencent_trip_titile))
        tabs.add(resources.getString(R.string.total_mileage_title))
        tabs.add(resources.getString(R.string.trip_compass_title))
        viewPage?.adapter = adapter
        mIndicator?.setItemCount(adapter.itemCount)
        viewPage?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mIndicator?.onPageScrollStateChanged(state)
                Log.e("Info", "--------------->>> onPageScrollStateChanged $state")
            }

            override fun onPageSelected(position: Int) {
                mIndicator?.onPageSelected(position)
            }
        })
        // Both views must exist in the layout, or the non-null assertions throw.
        TabLayoutMediator(
            tabLayout!!,
            viewPage!!
        ) { tab: TabLayout.Tab, position: Int -> tab.text = tabs[position] }.attach()
        val isDarkTheme = StyleModel.isDarkTheme
        isDarkTheme.observe(viewLifecycleOwner) { expression: Boolean ->
            if (expression) {
                tabLayout?.setTabTextColors(Color.WHITE, Color.WHITE)
            } else {
                tabLayout?.setTabTextColors(Color.BLACK, Color.WHITE)
            }
        }
    }

    override fun onResume() {
        // Observing here and removing in onPause limits auto paging to the resumed state.
        appModel.mTripAutoPager.observe(viewLifecycleOwner, observer)
        super.onResume()
        mScrollHost?.mOnTouchEventHandler = this
    }

    override fun onPause() {
        mScrollHost?.mOnTouchEventHandler = null
        // Drops the queued page turn so nothing scrolls while the fragment is paused.
        mHandler.removeCallbacks(autoPager)
        appModel.mTripAutoPager.removeObserver(observer)
        super.onPause()
    }

    override fun onDestroy() {
        viewPage?.adapter = null
        super.onDestroy()
    }

    /**
     * Each touch cancels the pending turn and, if auto paging is on, reschedules it 15 seconds
     * later instead of 5. The method always returns false.
     */
    override fun onHandleTouchEvent(e: MotionEvent): Boolean {
        mHandler.removeCallbacks(autoPager)
        if (isAutoPage) {
            mHandler.postDelayed(autoPager, 15000)
        }
        return false
    }
}
