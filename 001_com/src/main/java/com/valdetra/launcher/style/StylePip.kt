/*
 * Shows a picture-in-picture app card whose overlay holds a list of up to four embedded apps,
 * saved as component names in Settings and shown as AppMetaData rows. At view creation
 * getEmbeddedApps builds mPipItems from the saved names, or from the launch component of the
 * package named by a system property, pads it with a placeholder row and saves any change. The
 * pipOverlayShowing LiveData drives the overlay: true builds the RecyclerView once and fills it,
 * false closes it. Rows are PipItem nodes: tapping an app hands the window to its launch callback,
 * long-pressing the placeholder adds an app, and long-pressing an app offers to delete it, each
 * edit diffing the adapter and saving the list again.
 */
package com.valdetra.launcher.style

import android.content.ComponentName
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.LauncherConstant
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import com.valdetra.launcher.Settings
import com.valdetra.launcher.apps.AppMetaData
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.Utils
import qin.car.api33.appcard.AppCardApi33
import qin.skin.SkinCore
import qin.skin.item.attr.base.DrawableSkinAttr
import syu.base.PipWindow
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.NodeDiffAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JLinearLayoutManager

class StylePip : AppCardApi33() {

    /**
     * Null until the first expand after each view creation; onViewCreated resets it so the next
     * expand binds the new view's list.
     */
    private var pipAppsRecyclerView: RecyclerView? = null
    /**
     * Set by getEmbeddedApps in onViewCreated, so expandAvailableApps and the row handlers must
     * run after that. Holds at most four rows, the last being emptyItem while fewer than four apps
     * are chosen.
     */
    lateinit var mPipItems: MutableList<AppMetaData>

    val pipAppsAdapter by lazy {
        NodeAdapter(true).apply {
            // The adapter keeps this fragment as its tag; PipItem.onClick receives that tag and
            // acts only if it is a PipWindow.
            mTag = this@StylePip
        }
    }

    val mSettings: Settings by lazy { Settings(requireContext()) }

    /**
     * The placeholder row. Its display name "NULL" is what the PipItem handlers compare against to
     * tell it from a real app.
     */
    val emptyItem: AppMetaData by lazy {
        AppMetaData(
            "NULL",
            ComponentName("-", "-"),
            resources.getDrawable(R.drawable.icon_style_empty),
        )
    }

    /**
     * A mutable copy of the saved component names, kept in row order after each edit. Only when
     * nothing is saved does it fall back to the launch component of the package in the system
     * property; if that is unset or has no launch intent, the list stays empty.
     */
    val mPipApps by lazy {
        ArrayList(mSettings.getComponentNames(Settings.KEY_EMBEDDED_APPS_NAME)).apply {
            if (isEmpty()) {
                // Fall back to the package configured in the system property
                val pkg = Utils.getPropForString(
                    "persist.launcher.embedded_pkg",
                    ""
                )
                if (pkg.isNotEmpty()) {
                    val intent =
                        LauncherApplication.me.packageManager.getLaunchIntentForPackage(pkg)
                    intent?.component?.also {
                        add(it)
                    }
                }
            }
        }

    }

    val mSkinCore by lazy { SkinCore.skinCore() }

    /**
     * One shared skin attribute, registered on each placeholder icon so a skin change repaints it,
     * and removed when the row is rebound or detached.
     */
    val skinAttr: DrawableSkinAttr = StylePipSkinAttrClosure(R.drawable.icon_style_empty)

    /**
     * When true, the card takes no touch events and a click on the root view launches the default
     * app instead.
     */
    private val isNoTouch by lazy {
        Utils.getPropForBoolean(
            "persist.launcher.embedded_notouch",
            false
        )
    }

    private val launcherModel by lazy { LauncherApplication.me.mLauncherModel }

    override fun overlayWindow() = R.layout.auto_style_host_pip_overlay


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment can outlive its view, so a list reference from an earlier view is dropped
        // here and rebuilt on the next expand.
        pipAppsRecyclerView = null
        // Runs before the observer is registered, since an expand reads mPipItems.
        getEmbeddedApps()
        StyleModel.pipOverlayShowing.observe(viewLifecycleOwner) {
            if (it) {
                expandAvailableApps()
            } else {
                closeAvailableApps()
            }
        }
        if (isNoTouch) {
            view.setOnClickListener {
                ActivityUtils.startActivitySafely(requireContext(), defLaunchApp())
            }
        }
    }

    override fun expandAvailableApps() {
        super.expandAvailableApps()
        // The list, its divider and the outside-touch handler are set up once per view, on the
        // first expand. Later expands reuse them.
        if (pipAppsRecyclerView == null) {
            pipAppsRecyclerView = requireView().findViewById(R.id.pip_apps_list)
            pipAppsRecyclerView?.apply {
                layoutManager = JLinearLayoutManager(requireContext())
                adapter = pipAppsAdapter
            }
            //更换皮肤回收
            pipAppsAdapter.onDetachedListener = object :
                NodeAdapter.OnItemOnDetachedListener {
                override fun onItemDetached(holder: RecyclerView.ViewHolder) {
                    (holder.itemView.findViewById<View>(R.id.app_icon) as? ImageView)?.let {
                        mSkinCore.removeSkinAttr(it, skinAttr)
                    }
                }
            }
            pipAppsRecyclerView?.apply {
                addItemDecoration(
                    DividerItemDecoration(
                        requireContext(),
                        DividerItemDecoration.VERTICAL
                    ).apply {
                        setDrawable(ColorDrawable(this@StylePip.resources.getColor(R.color.space_white, null)))
                    })
            }
            // Nodes are built from mPipItems only here; later edits go through DiffUtil in the
            // long-press handlers instead of a full replace.
            pipAppsAdapter.replace(
                Node.createNodesWithAdapter(
                    mPipItems,
                    PipItem::class.java,
                    pipAppsAdapter,
                    this@StylePip
                )
            )
            // Any touch on the overlay window closes it by posting false; returning false leaves
            // the touch unconsumed, so the view still handles it as usual.
            requireView().findViewById<View>(com.android.wm.shell.R.id.overlay_window)?.setOnTouchListener { _, _ ->
                StyleModel.pipOverlayShowing.postValue(false)
                false
            }
        }
    }


    private fun getEmbeddedApps() {
        // checkLastApps with the pip filter turns the saved component names into rows; if it
        // returns fewer rows than names, the size check below rewrites the saved list.
        mPipItems = launcherModel.checkLastApps(
            mPipApps,
            LauncherConstant.pipfilter
        )
        // Example: three apps give [A, B, C, placeholder]; four apps get no placeholder, so the
        // list is full.
        if (mPipItems.size < 4) {
            mPipItems.add(emptyItem)
        }
        // A size mismatch, from dropped rows or the added placeholder, rebuilds the names from the
        // rows, each component once in row order, and saves them.
        if (mPipItems.size != mPipApps.size) {
            mPipApps.clear()
            mPipItems.forEach {
                if (!mPipApps.contains(it.componentName)) {
                    mPipApps.add(it.componentName)
                }
            }
            mSettings.setComponentNames(Settings.KEY_EMBEDDED_APPS_NAME, mPipApps)
        }
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        (requireActivity() as? MainActivity)?.alreadyOnHome = hasFocus
    }

    override fun needTouchEvent(): Boolean {
        return if (isNoTouch) false else super.needTouchEvent()
    }


    inner class PipItem : Node<AppMetaData>() {
        override fun getViewType(): Int {
            return R.layout.pip_item_layout
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // Holders are reused, so icon and title are cleared before binding; a row with null
            // data stays blank.
            holder.setImageView(R.id.app_icon, null)
            holder.setTextView(R.id.app_title, "")
            data?.let {
                (holder.itemView.findViewById<View>(R.id.app_icon) as? ImageView)?.let { appIcon ->
                    mSkinCore.removeSkinAttr(appIcon, skinAttr)
                    if (it.mDisplayName == "NULL") {
                        holder.setTextView(R.id.app_title, R.string.add_title)
                        // The placeholder icon is drawn from the current skin now and registered
                        // so later skin changes update it.
                        appIcon.setImageDrawable(skinAttr.getResult(mSkinCore.skinDelegate))
                        mSkinCore.addSkinAttr(appIcon, skinAttr)
                    } else {
                        holder.setImageView(R.id.app_icon, it.mIcon)
                        holder.setTextView(R.id.app_title, it.mDisplayName)
                    }
                }
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int, tag: Any) {
            // The placeholder ignores taps. For an app, the window tag goes to its launch callback
            // and the overlay is then closed; a tag that is not a PipWindow does nothing.
            data?.takeIf { it.mDisplayName != "NULL" }?.also {
                (tag as? PipWindow)?.let { pipWindow ->
                    data?.mPipLaunchCallback?.accept(pipWindow)
                    StyleModel.pipOverlayShowing.postValue(false)
                }
            }
        }

        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
            data?.also {
                if (it.mDisplayName == "NULL") {
                    // Long-pressing the placeholder opens the app picker; a pick already in
                    // mPipApps is ignored.
                    AppSelectionDialog({ meta ->
                        if (!mPipApps.contains(meta.componentName)) {
                            Log.e(
                                "Home",
                                "meta.componentName.packageName: ${meta.componentName.packageName}" +
                                        "  position: $position"
                            )
                            // With four rows the placeholder is last and is replaced: [A, B, C,
                            // empty] becomes [A, B, C, D]. Otherwise the app goes just before it:
                            // [A, B, empty] becomes [A, B, C, empty].
                            if (mPipItems.size == 4) {
                                mPipItems[mPipItems.size - 1] = meta
                            } else {
                                mPipItems.add(mPipItems.size - 1, meta)
                            }
                            val datas = Node.createNodesWithAdapter(
                                mPipItems,
                                PipItem::class.java,
                                pipAppsAdapter,
                                this@StylePip
                            )
                            // The diff from the adapter's current nodes to the new ones is
                            // dispatched first, then the data is swapped without another notify,
                            // so the change is announced once and the adapter ends holding the new
                            // nodes.
                            val diffResult = DiffUtil.calculateDiff(
                                NodeDiffAdapter(
                                    pipAppsAdapter.mData.children,
                                    datas
                                ), true
                            )
                            diffResult.dispatchUpdatesTo(pipAppsAdapter)
                            pipAppsAdapter.replaceWithoutNotify(datas)

                            // Rebuild and save the names in row order so the next getEmbeddedApps
                            // restores this list.
                            mPipApps.clear()
                            mPipItems.forEach {
                                if (!mPipApps.contains(it.componentName)) {
                                    mPipApps.add(it.componentName)
                                }
                            }
                            mSettings.setComponentNames(
                                Settings.KEY_EMBEDDED_APPS_NAME,
                                mPipApps
                            )
                        }
                    }, true).show(requireActivity().supportFragmentManager, "Selection")
                    return true
                } else if (it.mDisplayName == "NULL") {
                    return true
                }
                val packageName = defLaunchApp()
                val calzz = defCalzz()
                // The default app cannot be removed: with no class name any component in its
                // package matches, otherwise the full component must match, and the press is
                // consumed with no dialog.
                val isNull = if (calzz.isEmpty()) {
                    it.componentName.packageName == packageName
                } else {
                    it.componentName == ComponentName(
                        packageName,
                        calzz
                    )
                }
                if (isNull) {
                    return true
                }
                var index = -1
                // Records whether a placeholder row is already shown; index stays -1 when it is
                // not.
                pipAppsAdapter.findNode(emptyItem)?.also { node ->
                    index = pipAppsAdapter.mData.indexOf(node)
                }
                ConfirmDialog(
                    confirmCallback = { delete ->
                        if (delete) {
                            mPipItems.remove(it)
                            // The placeholder returns only when the list is short and none is
                            // shown: deleting B from [A, B, C, D] gives [A, C, D] and then [A, C,
                            // D, empty]; deleting from [A, B, empty] adds none.
                            if (mPipItems.size < 4 && index < 0) {
                                mPipItems.add(emptyItem)
                            }
                            val datas = Node.createNodesWithAdapter(
                                mPipItems,
                                PipItem::class.java,
                                pipAppsAdapter,
                                this@StylePip
                            )
                            // Same diff-then-replace order as for adding, followed by saving the
                            // names.
                            val diffResult = DiffUtil.calculateDiff(
                                NodeDiffAdapter(
                                    pipAppsAdapter.mData.children,
                                    datas
                                ), true
                            )
                            diffResult.dispatchUpdatesTo(pipAppsAdapter)
                            pipAppsAdapter.replaceWithoutNotify(datas)

                            mPipApps.clear()
                            mPipItems.forEach {
                                if (!mPipApps.contains(it.componentName)) {
                                    mPipApps.add(it.componentName)
                                }
                            }
                            mSettings.setComponentNames(
                                Settings.KEY_EMBEDDED_APPS_NAME,
                                mPipApps
                            )
                        }
                    }
                ).show(requireActivity().supportFragmentManager, "Confirm")
            }
            // Long presses are consumed on every path, whether or not a dialog opens.
            return true
        }
    }

}
