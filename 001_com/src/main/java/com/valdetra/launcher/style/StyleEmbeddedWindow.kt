/*
 * Hosts an embedded window whose overlay lists a small set of picture-in-picture apps, plus one
 * placeholder slot for adding another app. `getEmbeddedApps` turns the saved component names in
 * `mPipApps` into `mPipItems` when the view is created. `expandAvailableApps` builds the list the
 * first time the overlay opens. `PipItem` nodes bind the rows and handle launch, add and remove.
 * Every edit changes `mPipItems`, diffs the adapter against the new nodes, then rebuilds
 * `mPipApps` from the items and saves it to `Settings`. The overlay opens and closes when the
 * value observed on `StyleModel.pipOverlayShowing` changes.
 */
package com.valdetra.launcher.style

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.embed.EmbeddedWindow
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.LauncherConstant
import com.valdetra.launcher.LauncherModel
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import com.valdetra.launcher.Settings
import com.valdetra.launcher.apps.AppMetaData
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.Utils
import qin.skin.SkinCore
import qin.skin.item.attr.base.DrawableSkinAttr
import syu.base.PipWindow
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.NodeDiffAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager
import android.content.ComponentName

class StyleEmbeddedWindow : EmbeddedWindow() {

    private var pipAppsRecyclerView: RecyclerView? = null
    /**
     * Rows shown in the list, in order, including the placeholder when present; first assigned in
     * `getEmbeddedApps`, so it must not be read before `onViewCreated`.
     */
    lateinit var mPipItems: MutableList<AppMetaData>

    /**
     * Tagged with this window, which is also passed as the tag when nodes are created.
     */
    val pipAppsAdapter: NodeAdapter by lazy {
        NodeAdapter(true).apply {
            mTag = this@StyleEmbeddedWindow
        }
    }
    val mSettings: Settings by lazy { Settings(requireContext()) }
    /**
     * Placeholder row, recognised everywhere by the display name "NULL". Being lazy makes it one
     * instance, so `findNode(emptyItem)` and `mPipItems.remove` can match it.
     */
    val emptyItem: AppMetaData by lazy {
        val location = ComponentName("-", "-")
        val icon = resources.getDrawable(R.drawable.icon_style_empty)
        AppMetaData("NULL", location, icon)
    }
    /**
     * Persisted component names. If nothing is saved, the launch component of the package named in
     * `persist.launcher.embedded_pkg` is used as the first entry; if that property is empty or the
     * package has no launch intent, the list stays empty.
     */
    val mPipApps by lazy {
        ArrayList(mSettings.getComponentNames(Settings.KEY_EMBEDDED_APPS_NAME)).apply {
            if (isEmpty()) {
                // 读一下系统属性，找到它，加一下
                val pkg = Utils.getPropForString("persist.launcher.embedded_pkg", "")
                if (pkg.isNotEmpty()) {
                    LauncherApplication.me.getPackageManager().getLaunchIntentForPackage(pkg)
                        ?.let {
                            it.component?.let { add(it) }
                        }
                }
            }
        }
    }

    val mSkinCore by lazy { SkinCore.skinCore() }
    /**
     * One shared skin attribute for every placeholder icon; each `ImageView` is registered with it
     * or removed from it separately.
     */
    val skinAttr: DrawableSkinAttr = StyleEmbeddedWindowSkinAttrClosure(R.drawable.icon_style_empty)
    private val launcherModel: LauncherModel by lazy { LauncherApplication.me.mLauncherModel }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Touch handling is on unless `persist.launcher.embedded_notouch` is true.
        isHandleTouch = !Utils.getPropForBoolean("persist.launcher.embedded_notouch", false)
        super.onViewCreated(view, savedInstanceState)
        embeddedTaskView?.setScalingFactor(1.0f)
        getEmbeddedApps()
        StyleModel.pipOverlayShowing.observe(this.viewLifecycleOwner) {
            if (it) {
                expandAvailableApps()
            } else {
                closeAvailableApps()
            }
        }
        // With touch handling off, a click anywhere on the view launches the app from
        // `defLaunchApp()` instead.
        if (!isHandleTouch) {
            view.setOnClickListener { it: View? ->
                ActivityUtils.startActivitySafely(
                    requireContext(),defLaunchApp()
                )
            }
        }
    }

    override fun overlayWindow() = R.layout.auto_style_host_pip_overlay

    /**
     * Setup happens only on the first call, while `pipAppsRecyclerView` is still null; later calls
     * only run the base behaviour and keep the existing adapter contents.
     */
    override fun expandAvailableApps() {
        super.expandAvailableApps()
        if (null == pipAppsRecyclerView) {
            pipAppsRecyclerView = requireView().findViewById(R.id.pip_apps_list)
            pipAppsRecyclerView?.layoutManager = JLinearLayoutManager(requireContext())
            pipAppsRecyclerView?.adapter = pipAppsAdapter
            // Recycled rows leave the skin registry here, so skin changes stop reaching icons that
            // no longer show the placeholder.
            pipAppsAdapter.onDetachedListener = object : NodeAdapter.OnItemOnDetachedListener {
                override fun onItemDetached(holder: RecyclerView.ViewHolder) {
                    holder.itemView.findViewById<View>(R.id.app_icon)?.let {
                        if (it is ImageView) {
                            mSkinCore.removeSkinAttr(it, skinAttr)
                        }
                    }
                }
            }
            pipAppsRecyclerView?.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                ).apply {
                    setDrawable(ColorDrawable(
                        resources.getColor(
                            R.color.space_white,
                            null
                        )
                    ))
                }
            )
            // `mPipItems` must already be filled by `getEmbeddedApps`, which `onViewCreated` runs
            // first.
            pipAppsAdapter.replace(Node.createNodesWithAdapter(mPipItems, PipItem::class.java, pipAppsAdapter, this))
            // Any touch on the overlay closes it. Returning false leaves the touch unconsumed.
            requireView().findViewById<View>(com.valdetra.embed.R.id.overlay_window)?.setOnTouchListener { _, _ ->
                StyleModel.pipOverlayShowing.postValue(false)
                false
            }
        }
    }

    /**
     * Rebuilds the item list and appends the placeholder while there are fewer than 4 rows. For
     * example, 2 saved names that both resolve give 3 items, which differs from 2. `mPipApps` is
     * then rebuilt from those 3 items, including the placeholder's "-"/"-" component,
     * deduplicated, and saved.
     */
    private fun getEmbeddedApps() {
        mPipItems = launcherModel.checkLastApps(
            mPipApps,
            LauncherConstant.pipfilter
        ) as MutableList<AppMetaData>

        if (mPipItems.size < 4) {
            mPipItems.add(emptyItem)
        }

        if (mPipItems.size != mPipApps.size) {
            mPipApps.clear()
            mPipItems.map { item ->
                if (!mPipApps.contains(item.componentName)) {
                    mPipApps.add(item.componentName)
                }
            }
            mSettings.setComponentNames(Settings.KEY_EMBEDDED_APPS_NAME, mPipApps)
        }
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        // Copies the focus state into `MainActivity.alreadyOnHome` when the host is
        // `MainActivity`.
        requireActivity().let {
            if (it is MainActivity) {
            it.alreadyOnHome = hasFocus
        }
    }
    }

    /**
     * Row node for one `AppMetaData`; `data` is the row's item and may be null.
     */
    inner class PipItem : Node<AppMetaData>() {
        override fun getViewType() = R.layout.pip_item_layout

        override fun onBindViewHolder(holder: ViewHolder) {
            // Icon and title are cleared first because holders are reused between real rows and
            // the placeholder.
            holder.setImageView(R.id.app_icon, null)
            holder.setTextView(R.id.app_title, "")
            data?.let { meta ->
                (holder.itemView.findViewById<View>(R.id.app_icon) as? ImageView)?.let {
                    // Any earlier registration is dropped before the row type is decided, so a
                    // real app icon is never repainted by the skin.
                    mSkinCore.removeSkinAttr(it, skinAttr)
                    if (meta.mDisplayName == "NULL") {
                        holder.setTextView(R.id.app_title, R.string.add_title)
                        // 添加上自定义的默认图标
                        it.setImageDrawable(skinAttr.getResult(mSkinCore.skinDelegate))
                        mSkinCore.addSkinAttr(it, skinAttr)
                    } else {
                        holder.setImageView(R.id.app_icon, meta.mIcon)
                        holder.setTextView(R.id.app_title, meta.mDisplayName)
                    }
                }
            }
        }

        /**
         * Launching applies only to real apps and only when the tag is a `PipWindow`; the overlay
         * then closes.
         */
        override fun onClick(holder: RecyclerView.ViewHolder, position: Int, tag: Any) {
            data?.let { meta ->
                if (meta.mDisplayName != "NULL" && tag is PipWindow) {
                    data?.mPipLaunchCallback?.accept(tag)
                    StyleModel.pipOverlayShowing.postValue(false)
                }
            }
        }

        /**
         * A long click on the placeholder opens the app picker; a long click on a real app offers
         * removal. Both return true, so the event is consumed.
         */
        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
            data?.let { meta ->
                if (meta.mDisplayName == "NULL") {
                    AppSelectionDialog({
                        // Apps already in `mPipApps` are ignored. At 4 rows the last row, where
                        // the placeholder sits, is replaced by the pick. Below 4 the pick is
                        // inserted before the last row. For example, [A, B, empty] becomes [A, B,
                        // C, empty], and the next pick gives [A, B, C, D] with no placeholder.
                        if ( !mPipApps.contains(it.componentName) ) {
                            Log.e("Home", "meta.componentName.packageName: " +it.componentName.packageName+ "  position: " + position)
                            if (mPipItems.size == 4) {
                                mPipItems[mPipItems.size - 1] = it
                            } else {
                                mPipItems.add(mPipItems.size - 1, it)
                            }
                            val nodes = Node.createNodesWithAdapter(mPipItems, PipItem::class.java, pipAppsAdapter, this@StyleEmbeddedWindow)
                            // The diff is computed against the adapter's current children before
                            // they are replaced, then dispatched. `replaceWithoutNotify` swaps the
                            // data in without sending a second, full notification.
                            val result = DiffUtil.calculateDiff(
                                NodeDiffAdapter(
                                    pipAppsAdapter.mData.children,
                                    nodes
                                ), true
                            )
                            result.dispatchUpdatesTo(pipAppsAdapter)
                            pipAppsAdapter.replaceWithoutNotify(nodes)


                            // The saved list is rebuilt from the new row order, duplicates
                            // skipped, so it matches what is shown.
                            mPipApps.clear()
                            mPipItems.map { item ->
                                if (!mPipApps.contains(item.componentName)) {
                                    mPipApps.add(item.componentName)
                                }
                            }
                            mSettings.setComponentNames(Settings.KEY_EMBEDDED_APPS_NAME, mPipApps)
                        }
                    }, true).show(requireActivity().supportFragmentManager, "Selection")
                } else {
                    if (meta.mDisplayName != "NULL") {
                        val defPkg = defLaunchApp()
                        val defCls = defClazz()
                        // 没有指定类名时只比较包名
                        val isDefaultApp = if (defCls.isEmpty()) {
                            meta.componentName.packageName == defPkg
                        } else {
                            meta.componentName == ComponentName(defPkg, defCls)
                        }
                        if (!isDefaultApp) {
                            val emptyNode = pipAppsAdapter.findNode(emptyItem)
                            // The placeholder's position is captured when the dialog opens, not
                            // when it is confirmed.
                            val emptyNode_pos = if (emptyNode == null) -1 else pipAppsAdapter.mData.indexOf(emptyNode)
                            ConfirmDialog(confirmCallback = {
                                if (it) {
                                    mPipItems.remove(meta)
                                    // The placeholder is appended only if none existed before. For
                                    // example, removing B from [A, B, C, D] gives [A, C, D,
                                    // empty]. Removing B from [A, B, empty] gives [A, empty].
                                    if (mPipItems.size < 4 && emptyNode_pos < 0) {
                                        // 说明之前没有empty_icon  点击后状态改变，确保出现empty格子用来添加
                                        mPipItems.add(emptyItem)
                                    }
                                    // Same diff-then-replace order as when adding, so the adapter
                                    // animates the removal and its data ends up matching
                                    // `mPipItems`.
                                    val nodes = Node.createNodesWithAdapter(mPipItems, PipItem::class.java, pipAppsAdapter, this@StyleEmbeddedWindow)
                                    val result = DiffUtil.calculateDiff(
                                        NodeDiffAdapter(
                                            pipAppsAdapter.mData.children,
                                            nodes
                                        ), true
                                    )
                                    result.dispatchUpdatesTo(pipAppsAdapter)
                                    pipAppsAdapter.replaceWithoutNotify(nodes)

                                    // Saves the remaining rows as component names, skipping
                                    // duplicates.
                                    mPipApps.clear()
                                    mPipItems.map { item ->
                                        if (!mPipApps.contains(item.componentName)) {
                                            mPipApps.add(item.componentName)
                                        }
                                    }
                                    mSettings.setComponentNames(
                                        Settings.KEY_EMBEDDED_APPS_NAME,
                                        mPipApps
                                    )
                                }
                            }).show(
                                requireActivity().supportFragmentManager,
                                "Confirm"
                            )
                        }
                    }
                }
            }
            return true
        }
    }
}
