/*
 * Shows launchable apps in one list and, when hasRecent is set, recently used apps in a second
 * list, each through its own NodeAdapter and a JGridLayoutManager with mColumnNumber columns.
 * onViewCreated must run first, since it sets the lateinit system services that updateAppsLists
 * needs. onResume reloads both lists and registers a package broadcast receiver, and onPause
 * unregisters it. Package installs, changes, replacements and removals therefore refresh the lists
 * only while the fragment is resumed.
 */
package com.valdetra.launcher.apps

import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.LauncherApps
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import syu.base.BaseFragment
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.layoutmanager.JGridLayoutManager

class ApplicationsCenter(
    val hasRecent: Boolean = true
) : BaseFragment(R.layout.car_apps_layout) {

    var mCommonAppsView: RecyclerView? = null
    var mAllAppsView: RecyclerView? = null

    lateinit var mLauncherApps: LauncherApps
    lateinit var mUsageStatsManager: UsageStatsManager

    private var mInstallUninstallReceiver: AppInstallUninstallReceiver? = null

    /**
     * Used both as the grid span of each list and as the count argument of getMostRecentApps, so
     * changing it changes both the layout and the recent-app request.
     */
    private var mColumnNumber = 6
    var mCommonAppsAdapter: NodeAdapter = NodeAdapter(true)
    var mAllAppsAdapter: NodeAdapter = NodeAdapter(true)
    /**
     * While this is true, updateAppsLists passes an empty set and mHiddenApps is not applied.
     */
    private var mShowAllApps: Boolean = true
    private var mHiddenApps: Set<String> = HashSet()

    /**
     * Rebuilds each adapter from fresh data, passing the adapter's current mData into
     * Node.createNodes before replacing. It needs mLauncherApps set in onViewCreated, or it throws
     * UninitializedPropertyAccessException.
     */
    fun updateAppsLists() {
        // Hidden apps are only filtered out when not showing all apps
        val hiddenApps: Set<String> = if (mShowAllApps) emptySet() else mHiddenApps
        LauncherUtils.getLauncherApps(hiddenApps, mLauncherApps, LauncherApplication.me).apply {
            mAllAppsAdapter.replace(
                Node.createNodes(
                    launchableComponentsList,
                    AppItem::class.java,
                    mAllAppsAdapter.mData
                )
            )
        }
        // Without hasRecent the common adapter is never refilled and keeps whatever it already
        // holds.
        if (hasRecent) {
            LauncherUtils.getMostRecentApps(requireContext(), mColumnNumber).let {
                mCommonAppsAdapter.replace(
                    Node.createNodes(
                        it,
                        RecentAppItem::class.java,
                        mCommonAppsAdapter.mData
                    )
                )
            }
        }
    }

    /**
     * Package broadcasts carry a "package:<name>" data URI, and its scheme-specific part is the
     * package name. A broadcast with no name is logged and ignored. Any other broadcast reloads
     * the full lists rather than patching one entry.
     */
    inner class AppInstallUninstallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val packageName = intent.data?.schemeSpecificPart
            if (TextUtils.isEmpty(packageName)) {
                Log.e(TAG, "System sent an empty app install/uninstall broadcast")
                return
            }
            updateAppsLists()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        mUsageStatsManager =
            requireContext().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // The !! throws if the service lookup returns null.
        mLauncherApps = requireContext().getSystemService(LauncherApps::class.java)!!

        mCommonAppsView = view.findViewById<RecyclerView?>(R.id.common_apps_recyclerView)?.apply {
            layoutManager = JGridLayoutManager(requireContext(), mColumnNumber)
            adapter = mCommonAppsAdapter
        }
        // Visibility is only ever switched on here, so without hasRecent these views keep whatever
        // visibility the layout gives them.
        if (hasRecent) {
            mCommonAppsView?.isVisible = true
            view.findViewById<View>(R.id.common_apps_tv)?.isVisible = true
            view.findViewById<View>(R.id.all_apps_tv)?.isVisible = true
        }
        mAllAppsView = view.findViewById<RecyclerView?>(R.id.all_apps_recyclerView)?.apply {
            layoutManager = JGridLayoutManager(requireContext(), mColumnNumber)
            adapter = mAllAppsAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        updateAppsLists()
        // A new receiver is created on each resume and kept in the field, so onPause can
        // unregister exactly that instance.
        AppInstallUninstallReceiver().also {
            mInstallUninstallReceiver = it
            requireContext().registerReceiver(it, IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_CHANGED)
                addAction(Intent.ACTION_PACKAGE_REPLACED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                // Without a data scheme the filter would not match these broadcasts, because they
                // carry package: URIs.
                addDataScheme("package")
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // The null check and reset stop a second onPause from unregistering a receiver that is no
        // longer registered, which would throw.
        mInstallUninstallReceiver?.let {
            requireContext().unregisterReceiver(it)
            mInstallUninstallReceiver = null
        }
    }

    companion object {
        val TAG = "ApplicationsCenter"
        val DEBUG = true
    }
}
