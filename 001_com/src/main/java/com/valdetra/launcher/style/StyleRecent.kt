/*
 * Shows either the recently run apps supplied by LauncherModel or an editable hot-seat list of
 * common apps kept in Settings, and the type_switch view toggles between the two. In recent mode
 * the fragment is registered as an apps-changed listener, and onChanged rebuilds the list. In
 * hot-seat mode it is unregistered, and mCustomeItems is shown through CustomerItem nodes. Each
 * add or delete edits mCustomeItems, diffs the new nodes into the adapter, then refills
 * mCommonApps and saves it, so the shown list and the saved list stay in step. An item whose
 * display name is "NULL" marks the free slot and takes its icon from skinAttr.
 */
package com.valdetra.launcher.style

import android.content.ComponentName
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.LauncherModel
import com.valdetra.launcher.R
import com.valdetra.launcher.Settings
import com.valdetra.launcher.apps.AppMetaData
import com.valdetra.launcher.apps.RecentAppItem
import com.valdetra.launcher.apps.RecentApps

import qin.skin.SkinCore
import qin.skin.item.attr.base.DrawableSkinAttr

import syu.base.BaseFragment
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.NodeDiffAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

/**
 * StyleRecent显示最近运行的应用，或用户自定义的常用应用列表（HOT_SEAT_TYPE）
 */
class StyleRecent : BaseFragment(R.layout.auto_style_host_recent), LauncherModel.OnAppsChangedListener {
    private var mRecentAppsSize = 4

    var mRecentAppsList: RecyclerView? = null
    /**
     * Shared by both modes; its whole content is swapped when the mode changes.
     */
    var mAdapter = NodeAdapter(true)

    val mSettings: Settings by lazy { Settings(requireContext()) }

    /**
     * 当前界面类型：RECENT_TYPE为最近应用，HOT_SEAT_TYPE为可编辑的自定义界面
     */
    var mType = RECENT_TYPE

    /**
     * Items shown in hot-seat mode, in display order, with the placeholder at the end when
     * present; getCommonApps fills it in onViewCreated before any click can read it.
     */
    lateinit var mCustomeItems: MutableList<AppMetaData>
    /**
     * Saved component list, copied once into a mutable list on first use; after each edit it is
     * cleared and refilled from mCustomeItems, so its order matches the shown order.
     */
    val mCommonApps: ArrayList<ComponentName> by lazy { ArrayList(mSettings.getCommonApps()) }

    val mSkinCore: SkinCore by lazy { SkinCore.skinCore() }
    /**
     * One attribute instance serves all placeholder views; it is registered per view and removed
     * again on rebind or detach.
     */
    val skinAttr: DrawableSkinAttr = StyleRecentSkinAttr(R.drawable.icon_style_empty)

    /**
     * 空位的占位项，其显示名为"NULL"
     */
    val emptyItem: AppMetaData by lazy {
        // Created once, so every append and the findNode lookup use the same instance; its
        // component ("-","-") is saved along with the others whenever the placeholder is in the
        // list.
        AppMetaData(
            "NULL",
            ComponentName("-", "-"),
            resources.getDrawable(R.drawable.icon_style_empty)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecentAppsList = requireView().findViewById(R.id.recent_apps_list)
        mRecentAppsList?.layoutManager = JGridLayoutManager(requireContext(), 2)
        mRecentAppsList?.adapter = mAdapter

        // onBindViewHolder registers the placeholder icon with the skin core; removing it on
        // detach stops a later skin change from writing the placeholder drawable into a view that
        // may be rebound to a real app.
        mAdapter.onDetachedListener = (object : NodeAdapter.OnItemOnDetachedListener {
            override fun onItemDetached(holder: RecyclerView.ViewHolder) {
                val imageView = holder.itemView.findViewById<View>(R.id.app_icon)
                if (imageView is ImageView) {
                    mSkinCore.removeSkinAttr(imageView, skinAttr)
                }
            }
        })

        // Only when nested in a parent fragment: watches the parent's fragment manager for the
        // RecentApps update action and asks the model for a fresh recent list, which arrives
        // through onChanged while the fragment is registered.
        parentFragment?.let {
            setFragmentManagerObserver(it.parentFragmentManager, RecentApps.UPDATE_ACTION) {
                // 收到RecentApps的更新通知后刷新最近应用
                LauncherApplication.me.mLauncherModel.postUpdateRecent()
            }
        }

        // Must run before the switch listener can fire, because the hot-seat branch reads the
        // lateinit mCustomeItems.
        getCommonApps()

        // 在最近应用界面和自定义常用应用界面之间切换
        view.findViewById<TextView>(R.id.type_switch)?.setOnClickListener { v ->
            if (mType == RECENT_TYPE) {
                // Unregistering first means a pending recent update cannot overwrite the custom
                // list through onChanged.
                LauncherApplication.me.mLauncherModel.unregisterOnAppsChangedListenerForRecentApps(this)
                mType = HOT_SEAT_TYPE
                mAdapter.replace(
                    Node.createNodesWithAdapter(
                        mCustomeItems,
                        CustomerItem::class.java,
                        mAdapter,
                        this
                    )
                )
                if (v is TextView) {
                    v.setText(R.string.recent_apps_title)
                    v.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_style_hotseat,
                        0,
                        0,
                        0
                    )
                }
            } else {
                // Re-registers and requests an update; onChanged refills the list later, not this
                // branch.
                mType = RECENT_TYPE
                LauncherApplication.me.mLauncherModel.registerOnAppsChangedListenerForRecentApps(this)
                LauncherApplication.me.mLauncherModel.postUpdateRecent()
                if (v is TextView) {
                    v.setText(R.string.recent_apps_name)
                    v.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_style_recent,
                        0,
                        0,
                        0
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only recent mode listens for app changes; in hot-seat mode the custom list stays as
        // edited.
        if (mType == RECENT_TYPE) {
            LauncherApplication.me.mLauncherModel.registerOnAppsChangedListenerForRecentApps(this)
            LauncherApplication.me.mLauncherModel.postUpdateRecent()
        }
    }

    override fun onDestroy() {
        // In hot-seat mode the listener was already removed when switching, so only recent mode
        // unregisters here.
        if (mType == RECENT_TYPE) {
            LauncherApplication.me.mLauncherModel.unregisterOnAppsChangedListenerForRecentApps(this)
        }
        super.onDestroy()
    }

    override fun onChanged(apps: List<AppMetaData>) {
        // Replaces the whole list with RecentAppItem nodes, which is why the listener must be off
        // while the custom list is shown.
        mAdapter.replace(Node.createNodes(apps, RecentAppItem::class.java, mAdapter.mData))
    }

    /**
     * 从LauncherModel获取常用应用，不足4个时补一个空位项，
     * 数量与已保存的不一致时重新保存到设置中
     */
    private fun getCommonApps() {
        mCustomeItems = LauncherApplication.me.mLauncherModel.getBestApps(requireContext(), mCommonApps)
        // Example: if getBestApps returns three items for three saved entries, the placeholder
        // makes four; 4 differs from 3, so the settings are rewritten with the placeholder's
        // component appended. Four returned items get no placeholder.
        if (mCustomeItems.size < 4) {
            mCustomeItems.add(emptyItem)
        }
        if (mCustomeItems.size != mCommonApps.size) {
            mCommonApps.clear()
            mCustomeItems.map { mCommonApps.add(it.componentName) }
            mSettings.setCommonApps(mCommonApps)
        }
    }

    /**
     * Node for one hot-seat entry; data whose display name is "NULL" is handled as the free slot,
     * and anything else as a launchable app.
     */
    inner class CustomerItem : Node<AppMetaData>() {
        override fun getViewType(): Int {
            return R.layout.recent_app_item
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // The icon is cleared first, so a recycled view never keeps the previous item's image.
            var imageView: ImageView?
            holder.setImageView(R.id.app_icon, null)
            data?.also {
                imageView = holder.itemView.findViewById<View>(R.id.app_icon) as? ImageView
                // Any earlier registration is dropped on every bind, and only the placeholder
                // registers again, so skin changes update it while real app icons are left alone.
                imageView?.also { view ->
                    mSkinCore.removeSkinAttr(view, skinAttr)
                    if (it.mDisplayName == "NULL") {
                        // Uses the current skin's drawable rather than emptyItem's own icon, so
                        // the placeholder follows the active skin.
                        view.setImageDrawable(skinAttr.getResult(mSkinCore.getSkinDelegate()))
                        mSkinCore.addSkinAttr(view, skinAttr)
                    } else {
                        holder.setImageView(R.id.app_icon, it.mIcon)
                    }
                }
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data?.also {
                if (it.mDisplayName == "NULL") {
                    // The callback runs when the user picks an app, so it reads mType and the
                    // lists as they are at that moment.
                    val dialog = AppSelectionDialog({ meta ->
                        when {
                            // 防止用户将列表中已进行设定的项目设定为常用应用列表
                            mCommonApps.contains(meta.componentName) -> {}
                            // 判断是否是自定义界面，这个界面可以编辑
                            // 因此，只有在这个界面才能为常用应用列表设定应用
                            mType == HOT_SEAT_TYPE -> {
                                // The placeholder is kept last by these edits. At size 4 it is
                                // overwritten, which fills the list and leaves no free slot.
                                // Otherwise the choice is inserted just before it: [A, B,
                                // placeholder] has size 3, so C goes in at index 2, giving [A, B,
                                // C, placeholder].
                                if (mCustomeItems.size == 4) {
                                    mCustomeItems[mCustomeItems.size - 1] = meta
                                } else {
                                    mCustomeItems.add(mCustomeItems.size - 1 , meta)
                                }
                                val customItems = Node.createNodesWithAdapter(
                                    mCustomeItems,
                                    CustomerItem().javaClass,
                                    mAdapter,
                                    this@StyleRecent
                                )
                                // The diff compares the adapter's current children with the new
                                // nodes, so it must come before replaceWithoutNotify; swapping
                                // first would compare the new list with itself and dispatch no
                                // updates.
                                DiffUtil.calculateDiff(
                                    NodeDiffAdapter(mAdapter.mData.children, customItems),
                                    true
                                ).dispatchUpdatesTo(mAdapter)
                                mAdapter.replaceWithoutNotify(customItems)
                                // Refilled from mCustomeItems so that the saved entries,
                                // placeholder included, mirror the shown order.
                                mCommonApps.clear()
                                mCustomeItems.map { item ->
                                    mCommonApps.add(item.componentName)
                                }
                                mSettings.setCommonApps(mCommonApps)
                            }
                            else -> {}
                        }
                    })
                    dialog.show(requireActivity().supportFragmentManager, "Selection")
                } else {
                    // A real app is launched through its own callback, which receives the item
                    // view.
                    it.mLaunchCallback?.accept(holder.itemView)
                }
            }
        }

        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
            data?.also {
                if (it.mDisplayName == "NULL") {
                    // 空位项不可删除
                    return true
                }
                // Looked up when the long press happens, before the dialog opens; index is -1 when
                // the adapter holds no placeholder node.
                val item = mAdapter.findNode(emptyItem)
                val index = item?.let { min ->
                    mAdapter.mData.indexOf(min)
                } ?: -1
                val dialog = ConfirmDialog { isOk ->
                    if (isOk) {
                        mCustomeItems.remove(it)
                        // Example: deleting B from [A, B, C, D] leaves three items and no
                        // placeholder, so one is appended: [A, C, D, placeholder]. Deleting A from
                        // [A, B, placeholder] leaves [B, placeholder], and nothing is added.
                        if (mCustomeItems.size < 4) {
                            // 如果当前列表中的数量小于4，并且不存在空数据项，则添加空数据项到列表末尾
                            if (index < 0) {
                                mCustomeItems.add(emptyItem)
                            }
                        }
                        // Same diff, swap and save order as when an app is added.
                        val customItems = Node.createNodesWithAdapter(
                            mCustomeItems,
                            CustomerItem().javaClass,
                            mAdapter,
                            this@StyleRecent
                        )
                        DiffUtil.calculateDiff(
                            NodeDiffAdapter(mAdapter.mData.children, customItems),
                            true
                        ).dispatchUpdatesTo(mAdapter)
                        mAdapter.replaceWithoutNotify(customItems)
                        mCommonApps.clear()
                        mCustomeItems.map { meta ->
                            mCommonApps.add(meta.componentName)
                        }
                        mSettings.setCommonApps(mCommonApps)
                    }
                }
                dialog.show(requireActivity().supportFragmentManager, "Confirm")
            }
            // Returns true for every item, placeholder included, which marks the long press as
            // handled.
            return true
        }
    }

    companion object {
        const val RECENT_TYPE = 0
        const val HOT_SEAT_TYPE = 1
    }
}
