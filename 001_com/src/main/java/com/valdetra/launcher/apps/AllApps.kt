/*
 * Shows launchable apps in a paged grid with rows by columns cells per page, and a page indicator
 * kept in step through the layout manager's page listener. The grid is rebuilt from
 * LauncherUtils.getLauncherApps each time the fragment resumes. It is also rebuilt whenever a
 * package add, change, replace or remove broadcast arrives while the fragment is resumed. The
 * receiver is registered in onResume and unregistered in onPause, so these updates only flow
 * between those two calls. A separate helper walks weekly usage stats to collect up to four
 * launchable apps that have app metadata.
 */
package com.valdetra.launcher.apps

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.views.Indicator

import java.util.Collections

import qin.widgets.layoutmanager.PagerGridLayoutManager
import qin.widgets.layoutmanager.PagerGridSnapHelper

import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter

class AllApps(val rows: Int = 3, val columns: Int = 3) : Fragment(R.layout.app_grid_layout){
    var gridView : RecyclerView? = null
    var mIndicator : Indicator? = null
    private var mInstallUninstallReceiver: AppInstallUninstallReceiver? = null
    lateinit var mUsageStatsManager: UsageStatsManager
    private var mPackageManager: PackageManager? = null
    lateinit var mLauncherApps: LauncherApps
    private var mColumnNumber = 4
    private var mShowAllApps = true
    /**
     * Names listed here are excluded only when mShowAllApps is false; otherwise updateAppsLists
     * passes an empty set instead.
     */
    private var mHiddenApps: MutableSet<String> = HashSet()
    /**
     * One adapter instance lasts for the fragment's life, and updateAppsLists replaces its nodes
     * in place rather than attaching a new adapter.
     */
    private val mGridAdapter = NodeAdapter(true)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // System services are looked up here because requireContext needs an attached fragment,
        // and the lateinit fields cannot be read before this runs.
        mUsageStatsManager =  requireContext().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        mLauncherApps = requireContext().getSystemService(LauncherApps::class.java)!!
        mPackageManager = requireContext().packageManager
        gridView = view.findViewById(R.id.apps_grid)
        mIndicator = view.findViewById(R.id.indicator)
        val manager = PagerGridLayoutManager(rows, columns , 1)
        mIndicator?.setTarget(manager)
        // The layout manager reports the page count and the current page, and this listener
        // forwards both to the indicator.
        manager.setPageListener(object : PagerGridLayoutManager.PageListener{
            override fun onPageSizeChanged(pageSize: Int) {
                mIndicator?.setTotal(pageSize)
            }

            override fun onPageSelect(pageIndex: Int) {
                mIndicator?.setCurrent(pageIndex)

            }

        })
        gridView?.layoutManager = manager
        // The snap helper makes flings settle on whole pages instead of stopping partway through a
        // page.
        PagerGridSnapHelper().attachToRecyclerView(gridView)
        gridView?.adapter = mGridAdapter
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume picks up package changes made while paused, because no
        // receiver is registered during that time.
        updateAppsLists()
        mInstallUninstallReceiver = AppInstallUninstallReceiver().also {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
            intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED)
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED)
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            intentFilter.addDataScheme("package")
            // A new receiver is created on every resume, which relies on onPause unregistering the
            // previous one first.
            requireContext().registerReceiver(it, intentFilter)
        }
    }

    override fun onPause() {
        super.onPause()
        mInstallUninstallReceiver?.let {
            requireContext().unregisterReceiver(it)
            // Clearing the field stops a second onPause without a resume from unregistering a
            // receiver that is already removed.
            mInstallUninstallReceiver = null
        }
    }

    private class LastTimeUsedComparator : Comparator<UsageStats?> {
        override fun compare(usageStats: UsageStats?, usageStats2: UsageStats?): Int {
            // Both arguments are force-unwrapped, so a null entry throws.
            return usageStats!!.lastTimeUsed.compareTo(usageStats2!!.lastTimeUsed)
        }
    }
    private fun getMostRecentApps(appsInfo: LaunchAppInfo): MutableList<AppMetaData> {
        val appMetaDataList: MutableList<AppMetaData> = ArrayList()
        if (appsInfo.isEmpty) {
            // nothing to look up without app info
            return appMetaDataList
        }
        // 604800000 ms is seven days, so the query covers the past week up to now.
        val stats = mUsageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_WEEKLY,
            System.currentTimeMillis() - 604800000L,
            System.currentTimeMillis()
        )
        if (stats.isEmpty()) {
            return appMetaDataList
        }
        // Sorting is ascending by lastTimeUsed, so the loop visits the earliest-used entries
        // first.
        Collections.sort(stats, LastTimeUsedComparator())
        val statsSize = stats.size
        var k = 0
        var j = 0
        // With 10 stats, max is 4, and scanning stops once four apps are collected or all 10
        // entries are visited; with 2 stats, max is 2.
        val max = Math.min(4, statsSize)
        while (j < max && k < statsSize) {
            val pkgName = stats[k].packageName
            if (pkgName == requireActivity().packageName || stats[k].totalTimeInForeground == 0L) {
                // skip this launcher itself and apps never shown in the foreground
                k++
                continue
            }
            val intent = requireActivity().packageManager.getLaunchIntentForPackage(pkgName)
            if (intent != null &&
                intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            ) {
                // The result is force-unwrapped, so a package with a launch intent but no launcher
                // activity throws here.
                val cmpName = LauncherUtils.getLauncherActivity(mLauncherApps, pkgName)!!
                val data = appsInfo.getAppMetaData(cmpName)
                // The contains check drops a later stats entry that maps to metadata already
                // added, and that entry does not count toward max.
                if (data != null && !appMetaDataList.contains(data)) {
                    appMetaDataList.add(data)
                    j++
                    k++
                    continue
                }
            }
            k++
        }
        return appMetaDataList
    }
    inner class AppInstallUninstallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val uri = intent.data
            // The scheme-specific part of a package URI carries the package name, and a broadcast
            // without one is logged and ignored.
            if (TextUtils.isEmpty(uri?.schemeSpecificPart)) {
                Log.e(TAG, "System sent an empty app install/uninstall broadcast")
                return
            }
            // Any valid package event rebuilds the whole list rather than updating the single
            // affected entry.
            updateAppsLists()
        }
    }

    private fun updateAppsLists() {
        val appsInfo = LauncherUtils.getLauncherApps(if (mShowAllApps) Collections.emptySet() else mHiddenApps, mLauncherApps, LauncherApplication.me)

        mGridAdapter.replace(
            Node.createNodes(appsInfo.launchableComponentsList, AppItem::class.java, mGridAdapter.mData))
    }
    companion object{
        val TAG = "AllApps"
    }
}
