/*
 * A fragment that shows the launcher model's app list as a grid sorted by name and keeps that grid
 * current through app-change callbacks. onViewCreated attaches a grid layout, the adapter and an
 * item animator, then registers this fragment with the launcher model. onDestroy unregisters it.
 * Each onChanged rebuilds every row as an AppItem node. Tapping a row runs that app's launch
 * callback, and a long press on a non-system app opens the system uninstall screen.
 */
package com.valdetra.launcher.style

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.LauncherModel
import com.valdetra.launcher.R
import com.valdetra.launcher.apps.AppMetaData
import com.valdetra.launcher.apps.LauncherUtils
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.Utils
import java.util.Collections
import syu.base.BaseFragment
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

class StyleApps : BaseFragment(R.layout.auto_style_host_apps), LauncherModel.OnAppsChangedListener {
    var mAllAppsView: RecyclerView? = null
    /**
     * The column count is read once from a resource, at the time the fragment is constructed.
     */
    private var mColumnNumber: Int =LauncherApplication.me.resources.getInteger(R.integer.style_apps_column_number)
    var mAdapter = NodeAdapter(true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a sidebar, the top padding comes from the system property
        // sys.lsec.status_bar_height, with 60 passed as the default, so the grid sits below the
        // status bar.
        if (!resources.getBoolean(R.bool.host_has_sidebar)) {
            view.setPadding(
                view.paddingLeft,
                Utils.getPropForInt("sys.lsec.status_bar_height", 60),
                view.paddingRight,
                view.getPaddingBottom()
            )
        }

        mAllAppsView = view.findViewById<RecyclerView?>(R.id.all_apps_recyclerView)
        if (null != mAllAppsView) {
            mAllAppsView?.layoutManager = JGridLayoutManager(requireContext(), mColumnNumber)
        }
        mAllAppsView?.adapter = mAdapter
        if (null != mAllAppsView) {
            //set animation duration
            val mItemAnimator = DefaultItemAnimator()
            // Additions and removals each animate over 250 ms whenever onChanged replaces the
            // list.
            mItemAnimator.addDuration = 250
            mItemAnimator.removeDuration = 250
            mAllAppsView?.setItemAnimator(mItemAnimator)
        }
        // This registration is paired with the unregister in onDestroy, so the model stops calling
        // back once the fragment is destroyed.
        LauncherApplication.me.mLauncherModel
            .registerOnAppsChangedListenerForAllApps(this)
    }

    override fun onDestroy() {
        LauncherApplication.me.mLauncherModel
            .unregisterOnAppsChangedListenerForAllApps(this)
        super.onDestroy()
    }

    override fun onChanged(apps: List<AppMetaData>) {
        // The incoming list is sorted in place, so the caller's list is reordered as well. The
        // list passed in must therefore be mutable at runtime.
        Collections.sort(apps, LauncherUtils.ALPHABETICAL_COMPARATOR)
        // Every node is replaced rather than diffed. For example, 3 apps become 3 new AppItem
        // nodes tied to this fragment.
        mAdapter.replace(
            Node.createNodesWithAdapter(
                apps,
                AppItem::class.java,
                mAdapter,
                this
            )
        )
    }

    inner class AppItem : Node<AppMetaData>() {
        override fun getViewType(): Int {
            return R.layout.app_item
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // The icon and name are cleared first so that a recycled holder does not keep showing
            // a previous app when data is null.
            holder.setImageView(R.id.app_icon, null)
            holder.setTextView(R.id.app_name, "")
            data?.let {
                holder.setTextView(R.id.app_name, it.mDisplayName)
                holder.setImageView(R.id.app_icon, it.mIcon)
            }
        }

        /**
         * Passes the tapped item view to the app's launch callback. Nothing happens if either data
         * or the callback is null.
         */
        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data?.let {
                it.mLaunchCallback?.accept(holder.itemView)
            }
        }

        /**
         * A long press is consumed for every item that has data, including system apps, where no
         * uninstall starts. Only items without data fall back to the base handling.
         */
        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
            if (null != data) {
                if (!data!!.isSystemApp) {
                    val uninstallIntent =
                        Intent(Intent.ACTION_DELETE)
                    // Builds a package: URI from the component's package name, for example
                    // package:com.example.app.
                    uninstallIntent.setData(Uri.parse("package:" + data!!.componentName.packageName))
                    ActivityUtils.startActivitySafely(requireContext(), uninstallIntent)
                }
                return true
            }

            return super.onLongClick(holder, position)
        }
    }
}
