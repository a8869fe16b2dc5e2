/*
 * A dialog that shows a grid of apps and hands the tapped app to an optional callback before
 * closing. While resumed, it listens to the launcher model for app lists. When not embedded it
 * listens to the custom all-apps list; when embedded it listens to the PiP app list and requests a
 * PiP update. Each delivered list replaces the adapter's contents with SelectItem nodes. onPause
 * unregisters the same listener that onResume chose, so the choice depends on embedded alone.
 */
package com.valdetra.launcher.style

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.LauncherModel
import com.valdetra.launcher.R
import com.valdetra.launcher.apps.AppMetaData
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

class AppSelectionDialog(
    val callback: ((AppMetaData) -> Unit)? = null,
    val embedded: Boolean = false
) : DialogFragment(R.layout.app_selection_dialog), LauncherModel.OnAppsChangedListener {
    var mAppsList: RecyclerView? = null
    /**
     * Created lazily on first access, whether that comes from onViewCreated or from an app-list
     * callback.
     */
    val nodeAdapter by lazy {
        NodeAdapter(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAppsList = view.findViewById(R.id.all_apps_list)
        mAppsList?.let {
            // The list uses JGridLayoutManager, with 5 passed as the second argument.
            it.layoutManager = JGridLayoutManager(requireContext(), 5)
            it.adapter = nodeAdapter
            it.itemAnimator = DefaultItemAnimator().apply {
                addDuration = 250
                removeDuration = 250
            }
        }
    }

    override fun onResume() {
        if (!embedded) {
            LauncherApplication.me.mLauncherModel.registerOnCustomAppsChangedListenerForAllApps(this)
        } else {
            LauncherApplication.me.mLauncherModel.registerOnAppsChangedListenerForPipApps(this)
            // The update is requested only after the listener is registered, so a resulting
            // callback can reach this dialog.
            LauncherApplication.me.mLauncherModel.postUpdatePips()
        }
        super.onResume()
    }

    override fun onPause() {
        if (!embedded) {
            LauncherApplication.me.mLauncherModel.unregisterOnCustomAppsChangedListenerForAllApps(this)
        } else {
            LauncherApplication.me.mLauncherModel.unregisterOnAppsChangedListenerForPipApps(this)
        }
        super.onPause()
    }

    /**
     * Styles the window before the dialog is shown: a transparent background, a light 0.2 dim
     * behind it, and a size taken from the screen metrics.
     */
    override fun onStart() {
        dialog?.let { d ->
            dialog?.window?.apply {
                setBackgroundDrawable(ColorDrawable(0))
                setDimAmount(0.2f)
            }
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            val attributes = d.window!!.attributes
            d.window!!.attributes = attributes
            // The dialog takes 80% of the screen in both directions
            d.window!!.setLayout((metrics.widthPixels * 0.8).toInt(), (metrics.heightPixels * 0.8).toInt())
        }
        super.onStart()
    }

    /**
     * Every change rebuilds the whole list rather than merging it, so the item animator animates
     * the replaced items.
     */
    override fun onChanged(apps: List<AppMetaData>) {
        Log.e("Dorin", "--------->> ${apps.size}")
        // The dialog itself is passed with the SelectItem class, because SelectItem is an inner
        // class and needs an enclosing dialog to be built.
        nodeAdapter.replace(
            Node.createNodesWithAdapter(
                apps,
                SelectItem::class.java,
                nodeAdapter,
                this
            )
        )
    }

    inner class SelectItem : Node<AppMetaData>() {
        override fun getViewType(): Int {
            return R.layout.app_item
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // The icon and name are cleared first, so a reused row with no data shows blank
            // instead of another app's entry.
            holder.setImageView(R.id.app_icon, null as Drawable?)
            holder.setTextView(R.id.app_name, "")
            data?.let {
                holder.setTextView(R.id.app_name, it.mDisplayName)
                holder.setImageView(R.id.app_icon, it.mIcon)
            }
        }

        /**
         * The dialog closes on every tap, even when the item has no data or no callback was given.
         */
        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data?.let {
                callback?.invoke(it)
            }
            dismiss()
        }
    }
}
