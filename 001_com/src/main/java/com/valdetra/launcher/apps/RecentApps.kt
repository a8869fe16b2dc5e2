/*
 * Shows a row of icons: a fixed "AllApps" entry followed by up to mRecentAppsSize recently used
 * apps. The row is rebuilt on every resume and whenever an UPDATE_ACTION observer registered on
 * the parent fragment's fragment manager fires.
 */
package com.valdetra.launcher.apps

import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.valdetra.launcher.R
import com.valdetra.launcher.base.SideFragment
import syu.base.BaseFragment

class RecentApps : BaseFragment(R.layout.recent_apps) {
    /**
     * Number of recent apps requested; the row also gets one slot for the AllApps entry.
     */
    private var mRecentAppsSize = 2
    var mRecentAppsRow: LinearLayout? = null
    lateinit var mUsageStatsManager: UsageStatsManager
    lateinit var mLauncherApps: LauncherApps


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUsageStatsManager = requireContext().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        mLauncherApps = requireContext().getSystemService(LauncherApps::class.java)!!
        mRecentAppsRow = requireView().findViewById(R.id.recent_apps_row)
        // Registers the refresh only when a parent fragment is present.
        this.parentFragment?.parentFragmentManager?.apply {
            setFragmentManagerObserver(this, UPDATE_ACTION) {
                updateRecent()
            }
        }
    }



    override fun onResume() {
        super.onResume()
        updateRecent()
    }

    /**
     * Returns without effect until onViewCreated has found the row. Otherwise it replaces every
     * child with one equally weighted icon per entry.
     */
    fun bind(apps: List<AppMetaData>) {
        val mRecentAppsRow = this.mRecentAppsRow ?: return
        mRecentAppsRow.removeAllViews()
        // Weight sum is the recent-app count plus one for AllApps, so with 2 apps each weight-1
        // icon takes a third of the row.
        mRecentAppsRow.setWeightSum((mRecentAppsSize + 1).toFloat())
        val count = apps.size
        for (mapCount in 0 until count) {
            val app = ImageView(requireContext()).apply {
                setImageDrawable(apps[mapCount].mIcon)
                setOnClickListener {
                    val mLaunchCallback = apps[mapCount].mLaunchCallback
                    if (mLaunchCallback != null) {
                        mLaunchCallback.accept(it)
                    }
                }
            }
            val size = getResources().getDimensionPixelSize(R.dimen.app_item_size)
            app.run {
                mRecentAppsRow.addView(this,  LinearLayout.LayoutParams(
                    size, size,1f))
            }
        }
    }

    /**
     * Needs an attached fragment because it calls requireContext. It puts the AllApps entry at
     * index 0, ahead of the recent apps.
     */
    public fun updateRecent() {
        val context = requireContext()
        val recentApps = LauncherUtils.getMostRecentApps(context, mRecentAppsSize)
        recentApps.add(0, AppMetaData("AllApps", ComponentName("allapp",""),resources.getDrawable(R.drawable.allapps), {
            this@RecentApps.parentFragment.apply {
                if(this is SideFragment){
                    // Toggles the parent SideFragment's slide state: null or false becomes true,
                    // and true becomes false.
                    mSlideState.postValue(
                        mSlideState.value != true
                    )
                }
            }
        }))
        bind(recentApps)
    }

    companion object {
        val UPDATE_ACTION = "update_recent"
    }
}
