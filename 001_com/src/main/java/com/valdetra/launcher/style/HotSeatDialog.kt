/*
 * Shows a small dialog at given screen coordinates with up to four shortcut apps in a two-column
 * grid, read from and saved back to the common-apps setting. On view creation the saved component
 * list is resolved through the launcher model, a placeholder is appended when fewer than four apps
 * result, and settings are rewritten if the count changed. Clicking the placeholder opens a picker
 * that inserts the chosen app. Clicking an app runs its launch callback and closes the dialog. A
 * long press asks for confirmation and then removes the app, after which the list and settings are
 * rebuilt from the adapter.
 */
package com.valdetra.launcher.style

import android.content.ComponentName
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.Settings
import com.valdetra.launcher.apps.AppMetaData
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

/**
 * x is the window's left edge in pixels; y is treated as the vertical centre, because onStart
 * subtracts half the height.
 */
class HotSeatDialog(
    val x: Int, val y: Int
) : DialogFragment(R.layout.auto_style_hotseat_dialog) {

    val mSettings by lazy {
        Settings(requireContext())
    }
    /**
     * Assigned only in getCommonApps, so reading it before onViewCreated throws.
     */
    lateinit var mCustomItems: MutableList<AppMetaData>
    var mRecentAppsList: RecyclerView? = null
    var mAdapter = NodeAdapter(true)

    // Placeholder entry that opens the app picker when clicked
    val emptyItem by lazy {
        val name = ComponentName("-", "-")
        val icon: Drawable = resources.getDrawable(R.drawable.icon_style_empty)
        return@lazy AppMetaData("NULL", name, icon)
    }

    /**
     * Mutable copy of the saved components, which every edit clears, refills and persists.
     */
    val mCommonApps by lazy {
        ArrayList(mSettings.getCommonApps())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecentAppsList = requireView().findViewById(R.id.recent_apps_list)
        mRecentAppsList?.layoutManager = JGridLayoutManager(requireContext(), 2)

        mRecentAppsList?.adapter = mAdapter
        getCommonApps()
        Log.e("Home", "-------onViewCreated size: " + mCustomItems.size)
        // Wraps each resolved app in a CustomItem node, in list order.
        mAdapter.replace(Node.createNodesWithAdapter(mCustomItems,CustomItem::class.java,mAdapter,this@HotSeatDialog))
    }

    override fun onStart() {
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setDimAmount(0f)
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            val params = dialog.window!!.attributes
            val defaultWidth = resources.getDimension(R.dimen.auto_style_host_dock_recent_width)
            Log.e("Home","-------width: $defaultWidth   x: $x  y: $y")
            params.gravity = Gravity.TOP or Gravity.LEFT
            params.x = x
            // For example, y = 500 and defaultWidth = 200 give params.y = 400, so the window is
            // centred vertically on y.
            params.y = (y - defaultWidth / 2).toInt()
            dialog.window!!.attributes = params
            // Both sizes come from one dimension, with the width 10 px larger than the height.
            dialog.window!!.setLayout(defaultWidth.toInt() + 10, defaultWidth.toInt())
        }
        super.onStart()
    }

    private fun getCommonApps() {
        val datas = LauncherApplication.me.mLauncherModel.getBestApps(requireContext(), mCommonApps)
        mCustomItems = datas
        // Appends the placeholder at most once, and only when fewer than four apps were resolved.
        if (mCustomItems.size < 4) {
            mCustomItems.add(emptyItem)
        }
        // Saves only when the resolved list length differs from the saved one; for example, 4
        // saved, 2 resolved, plus the placeholder gives 3, so the list is rewritten.
        if (mCustomItems.size != mCommonApps.size) {
            mCommonApps.clear()
            val r = mCustomItems.map { mCommonApps.add(it.componentName) }
            mSettings.setCommonApps(mCommonApps)
        }
    }

    inner class CustomItem : Node<AppMetaData>() {
        override fun getViewType(): Int {
            return R.layout.recent_app_item
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            holder.setImageView(R.id.app_icon, null as Drawable?)
            data?.let {
                holder.setImageView(R.id.app_icon, it.mIcon)
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data?.let {
                // Identifies the placeholder by the display name "NULL" that emptyItem sets.
                if (it.mDisplayName == "NULL"){
                    AppSelectionDialog({ data ->
                        if (mCommonApps.contains(data.componentName)){
                            return@AppSelectionDialog
                        }
                        // With four entries, the new app replaces the clicked placeholder;
                        // otherwise it is inserted before it.
                        if (mAdapter.size() == 4){
                            mAdapter.remove(position)
                        }
                        mAdapter.add(position,createNode(data,CustomItem::class.java,mAdapter.mData))
                        // Rebuilds the lists from the adapter's children, so the saved order
                        // matches the displayed order.
                        mCustomItems.clear()
                        mAdapter.mData.children.forEach { node ->
                            if (node.data is AppMetaData){
                                mCustomItems.add(node.data as AppMetaData)
                            }}
                        mCommonApps.clear()
                        val r = mCustomItems.map { mCommonApps.add(it.componentName) }
                        mSettings.setCommonApps(mCommonApps)
                    }).show(requireActivity().supportFragmentManager,"Selection")
                }else{
                    val runnable = it.mLaunchCallback
                    if (runnable != null) {
                        runnable.accept(holder.itemView)
                    }
                    dismiss()
                }
            }
        }

        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
            data?.let {
                if (it.mDisplayName == "NULL"){
                    return@let
                }
                // Gives -1 when no placeholder is in the adapter; it is computed before any
                // removal.
                val index = mAdapter.findNode(emptyItem)?.let {
                    mAdapter.mData.indexOf(it)
                }?: -1
                ConfirmDialog {
                    if (it){
                        mAdapter.remove(position)
                        // Restores a placeholder at the end only if none existed, so there is
                        // never more than one.
                        if (mAdapter.size() < 4 && index < 0){
                            mAdapter.add(createNode(emptyItem,CustomItem::class.java,mAdapter.mData))
                        }
                        mCustomItems.clear()
                        mAdapter.mData.children.forEach { node ->
                            if (node.data is AppMetaData){
                                mCustomItems.add(node.data as AppMetaData)
                            }}
                        mCommonApps.clear()
                        val r = mCustomItems.map { mCommonApps.add(it.componentName) }
                        mSettings.setCommonApps(mCommonApps)
                    }
                }.show(requireActivity().supportFragmentManager,"Confirm")
            }
            // Returns true even for the placeholder, so every long press is consumed.
            return true

        }
    }

}
