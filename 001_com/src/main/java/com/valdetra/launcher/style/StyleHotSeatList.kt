/*
 * Shows a three-column grid of up to six hot seat apps, ending with an add slot while there is
 * room. The saved list of common apps is loaded from Settings, turned into AppMetaData by the
 * launcher model and shown through NodeAdapter nodes of CustomerItem. Tapping the add slot opens a
 * selection dialog, and long-pressing an app asks to remove it. Each change is applied as a
 * DiffUtil update and then written back to Settings.
 */
package com.valdetra.launcher.style

import android.content.ComponentName
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.Settings
import com.valdetra.launcher.apps.AppMetaData
import qin.skin.SkinCore
import syu.base.BaseFragment
import syu.recyclerview.Node
import syu.recyclerview.Node.Companion.createNodesWithAdapter
import syu.recyclerview.NodeAdapter
import syu.recyclerview.NodeDiffAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

class StyleHotSeatList : BaseFragment(R.layout.auto_style_host_applist) {
    /**
     * Items currently shown, in grid order; when present, the add slot is the last entry. Set by
     * getCommonApps, which must run before onResume reads it.
     */
    lateinit var mCustomeItems: MutableList<AppMetaData>
    private var mRecentAppsList: RecyclerView? = null
    private val mSettings by lazy { Settings(requireContext()) }
    /**
     * A mutable copy of the saved component names; it is rewritten from mCustomeItems after every
     * change and then saved.
     */
    private val mCommonApps by lazy { ArrayList(mSettings.getCommonApps()) }
    private val mAdapter = NodeAdapter(true)
    /**
     * The add slot: its display name "NULL" is how binding and clicks tell it apart from real
     * apps. Lazy because resources are only available once the fragment is attached.
     */
    val emptyItem by lazy {
        AppMetaData(
            "NULL",
            ComponentName("-", "-"),
            resources.getDrawable(R.drawable.hs_icon_add)
        )
    }
    /**
     * Seed entries used only when the saved list is empty.
     */
    private val defaultList = arrayListOf(
        ComponentName(
            "com.valdetra.carlink",
            "com.valdetra.carlink.MainActivity"
        ),
        ComponentName(
            "com.valdetra.eq",
            "com.valdetra.eq.activity.MainActivity"
        ),

        ComponentName(
            "com.valdetra.media",
            "com.valdetra.media.MainAct"
        ),
        ComponentName(
            "com.valdetra.gallery",
            "com.valdetra.gallery.GalleryActivity"
        ),
        ComponentName(
            "com.valdetra.filemanager",
            "com.valdetra.filemanager.FileManagerActivity"
        )


    )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecentAppsList = requireView().findViewById(R.id.recent_apps_list)
        mRecentAppsList?.layoutManager = JGridLayoutManager(requireContext(), 3)
        mRecentAppsList?.adapter = mAdapter

        if (mCommonApps.size == 0) {
            defaultList.forEach { mCommonApps.add(it) }
        }
        // On a theme change, the items are reloaded and every node is replaced, so the add slot is
        // bound again with the current skin drawable.
        StyleModel.isDarkTheme.observe(viewLifecycleOwner) {

            getCommonApps()
            mAdapter.replace(
                createNodesWithAdapter(
                    mCustomeItems,
                    CustomerItem::class.java, mAdapter, this
                )
            )
        }


        // Fills mCustomeItems during view creation, before onResume builds nodes from it.
        getCommonApps()

    }

    /**
     * Rebuilds all nodes each time the fragment resumes, without diffing.
     */
    override fun onResume() {
        super.onResume()
        mAdapter.replace(
            createNodesWithAdapter(
                mCustomeItems,
                CustomerItem::class.java, mAdapter, this
            )
        )
    }


    /**
     * Loads the hot seat items for the saved common apps, appends the add slot
     * when there is room and saves the list again if it changed.
     */
    private fun getCommonApps() {
        mCustomeItems = LauncherApplication.me.mLauncherModel
            .getHsCustomApps(requireContext(), mCommonApps)
        // Example: four loaded apps are below the limit of six, so the add slot is appended as a
        // fifth item.
        if (mCustomeItems.size < mRecentAppsSize) {
            mCustomeItems.add(emptyItem)
        }
        // Saving happens only when the counts differ; the saved list is then rebuilt from the item
        // list, in the same order.
        if (mCustomeItems.size != mCommonApps.size) {
            mCommonApps.clear()
            mCustomeItems.map { mCommonApps.add(it.componentName) }
            mSettings.setCommonApps(mCommonApps)
        }
    }


    inner class CustomerItem : Node<AppMetaData>() {
        override fun getViewType() = R.layout.hotseat_app_item

        override fun onBindViewHolder(holder: ViewHolder) {
            // Clears the icon first so a recycled view never keeps the previous item's image.
            holder.setImageView(R.id.app_icon, null)
            data?.let {
                (holder.itemView.findViewById<View>(R.id.app_icon) as? ImageView)?.let { imageView ->
                    if (it.mDisplayName == "NULL") {
                        // Uses the skin's drawable named "hs_icon_add", with the bundled resource
                        // as the fallback.
                        imageView.setImageDrawable(
                            SkinCore.skinCore().getSkinDelegate().getDrawable("hs_icon_add", "drawable", R.drawable.hs_icon_add)
                        )
                    } else {
                        holder.setImageView(R.id.app_icon, it.mIcon)
                    }
                }
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data?.let {
                if (it.mDisplayName == "NULL") {
                    // The dialog callback's `it` is the chosen app, which shadows the add-slot
                    // item. An app already in the common list is ignored.
                    val dialog = AppSelectionDialog({
                        if (!mCommonApps.contains(it.componentName)) {
                            // Example: five apps plus the add slot make six items, so the add slot
                            // is replaced and the grid is full. With four apps plus the slot, the
                            // new app goes in just before the slot, giving six items.
                            if (mCustomeItems.size == mRecentAppsSize) {
                                mCustomeItems[mCustomeItems.size - 1] = it
                            } else {
                                mCustomeItems.add(mCustomeItems.size - 1, it)
                            }

                            val nodes = createNodesWithAdapter(
                                mCustomeItems,
                                CustomerItem().javaClass, mAdapter, this@StyleHotSeatList
                            )
                            // Diffs the old nodes against the new ones so only the changed cells
                            // animate. replaceWithoutNotify then swaps the data without triggering
                            // a second full refresh.
                            val diffResult = DiffUtil.calculateDiff(
                                NodeDiffAdapter(mAdapter.mData.children, nodes),
                                true
                            )
                            diffResult.dispatchUpdatesTo(mAdapter)
                            mAdapter.replaceWithoutNotify(nodes)
                            mCommonApps.clear()
                            mCustomeItems.map { mCommonApps.add(it.componentName) }

                            mSettings.setCommonApps(mCommonApps)
                        }

                    })
                    dialog.show(requireActivity().supportFragmentManager, "Selection")
                } else {
                    // Real apps launch through their own callback, given the tapped view.
                    it.mLaunchCallback?.accept(holder.itemView)
                }
            }
        }

        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {

            data?.let {
                if (it.mDisplayName == "NULL") {
                    return@let
                }

                // Finds where the add slot currently sits; -1 means the grid is full and has no
                // add slot.
                val node = mAdapter.findNode(emptyItem)
                val index = if (node != null) {
                    mAdapter.mData.indexOf(node)
                } else {
                    -1
                }
                val dialog = ConfirmDialog(confirmCallback = { removed ->
                    if (removed) {
                        mCustomeItems.remove(it)
                        // The add slot is appended only if it was missing, so removing an app from
                        // a full grid of six brings the slot back at the end.
                        if (mCustomeItems.size < mRecentAppsSize && index < 0) {
                            mCustomeItems.add(emptyItem)
                        }
                        val nodes = createNodesWithAdapter(
                            mCustomeItems,
                            CustomerItem().javaClass, mAdapter, this@StyleHotSeatList
                        )
                        val diffResult = DiffUtil.calculateDiff(
                            NodeDiffAdapter(mAdapter.mData.children, nodes),
                            true
                        )
                        diffResult.dispatchUpdatesTo(mAdapter)
                        mAdapter.replaceWithoutNotify(nodes)
                        mCommonApps.clear()
                        mCustomeItems.map { mCommonApps.add(it.componentName) }

                        mSettings.setCommonApps(mCommonApps)
                    }
                })
                dialog.show(requireActivity().supportFragmentManager, "Confirm")

            }

            // Always consumes the long press, even on the add slot, so it never also counts as a
            // click.
            return true
        }

    }

    companion object {
        /**
         * Maximum number of grid items, counting the add slot.
         */
        val mRecentAppsSize = 6
    }
}
