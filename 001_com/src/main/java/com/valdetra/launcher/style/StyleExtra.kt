/*
 * Shows a list of shortcut rows for Bluetooth, phone link and two camera apps, each with a live
 * status line, and keeps that list matched to the installed apps. When the app list changes,
 * onChanged keeps only the funcs whose package is installed, diffs them into funcItemAdapter,
 * recomputes the Bluetooth and carlink row indexes and runs fixRuner. fixRuner then drops the
 * status observers and observes again only those that match the rows now shown. Each observer
 * writes msg or msgSpan into its row and notifies just that position.
 */
package com.valdetra.launcher.style

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.LauncherModel
import com.valdetra.launcher.R
import com.valdetra.launcher.apps.AppMetaData
import com.valdetra.launcher.apps.LauncherUtils
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.bt.SlaveDevice
import com.valdetra.manger.module.main.MainModel
import com.valdetra.utils.Utils

import syu.base.BaseFragment
import syu.recyclerview.layoutmanager.JLinearLayoutManager

import qin.skin.SkinCore

class StyleExtra : BaseFragment(R.layout.auto_style_host_device), LauncherModel.OnAppsChangedListener {
    // Re-registers the status observers for the funcs currently shown
    private val fixRuner = object : Runnable {
        override fun run() {
            bluetoothModel.isMultiDevice.removeObservers(viewLifecycleOwner)
            bluetoothModel.mDevices.removeObservers(viewLifecycleOwner)
            bluetoothModel.connectedDevName.removeObserver(bluetoothRunner)
            mainModel.mobileLink.removeObserver(mobileLinkObserver)
            appModel.isDvrActive.removeObserver(dvrRunner)
            appModel.is360Active.removeObserver(c360Runner)
            ArrayList(funcItemAdapter.mFuncs).forEach {
                when (it.pkg) {
                    "com.valdetra.carlink" -> mainModel.mobileLink.observe(
                        viewLifecycleOwner,
                        mobileLinkObserver
                    )
                    "com.valdetra.fourcamera2" -> appModel.is360Active.observe(
                        viewLifecycleOwner,
                        c360Runner
                    )
                    "com.valdetra.doublecamera" -> appModel.isDvrActive.observe(
                        viewLifecycleOwner, dvrRunner
                    )
                    "com.valdetra.bt" -> bluetoothModel.isMultiDevice.observe(
                        viewLifecycleOwner, deviceHandle
                    )
                }
            }
        }

    }
    /**
     * Chooses the Bluetooth source: a multi-device flag switches to the device list, otherwise to
     * the single connected name; removeObservers drops every observer this view owns on the
     * LiveData it leaves.
     */
    private val deviceHandle = object : Observer<Boolean> {
        override fun onChanged(multi: Boolean) {
            if (multi) {
                bluetoothModel.connectedDevName.removeObservers(viewLifecycleOwner)
                bluetoothModel.mDevices.observe(
                    viewLifecycleOwner,
                    multiBluetoothDeviceRunner
                )
            } else {
                bluetoothModel.mDevices.removeObservers(viewLifecycleOwner)
                bluetoothModel.connectedDevName.observe(
                    viewLifecycleOwner,
                    bluetoothRunner
                )
            }
        }
    }
    /**
     * Builds a styled multi-line message for the Bluetooth row from the devices with hfpState
     * above 1 and a non-empty name, in the order the comparator gives.
     */
    private val multiBluetoothDeviceRunner = object : Observer<List<SlaveDevice>> {
        // Text of the last message pushed to the row; an equal new text skips the notify.
        var lastName: String? = null
        override fun onChanged(list: List<SlaveDevice>) {
            Log.e("Bt", " list size: ${list.size}")
            // bluetoothIndex is Int.MAX_VALUE when the Bluetooth row is absent, so this check then
            // fails.
            if ((funcItemAdapter.mFuncs?.size
                    ?: 0) > bluetoothIndex
            ) {
                val builder = SpannableStringBuilder()
                val sorted = list.filter {
                    it.hfpState > 1 && !it.name.isNullOrEmpty()
                }.sortedWith(StyleExtraMultiBluetoothDeviceRunnerOnChangedInlinedCompareByClosure1x1())
                var textsize =
                    resources.getDimensionPixelSize(R.dimen.style_host_widget_msg_textsize)
                // Two or more lines shrink the text to three quarters, e.g. 40 px becomes 30 px.
                if (sorted.size >= 2) textsize = textsize * 3 / 4
                // One line per connected device: its 1-based index, then its name
                sorted.forEach {
                    if (!it.name.isNullOrEmpty()) {
                        builder.apply {

                            if (this@apply.isNotEmpty()) append("\n")
                            val start = if (isEmpty()) 0 else length
                            append("${Integer.parseInt(it.index, 10) + 1}").append(" ")
                            setSpan(
                                AbsoluteSizeSpan(textsize),
                                start,
                                length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            setSpan(
                                ForegroundColorSpan(Color.GREEN), start, length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            val start2 = length
                            append(it.name)
                            setSpan(
                                ForegroundColorSpan(
                                    resources.getColor(
                                        R.color.text_color_02,
                                        null
                                    )
                                ), start2, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            setSpan(
                                AbsoluteSizeSpan(textsize),
                                start2,
                                length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                }
                Log.e("Bt", " list size: ${list.size} $builder")
                // No qualifying device leaves the builder empty, so the row shows the disconnected
                // text instead.
                if (builder.isEmpty()) {
                    builder.append(getString(R.string.device_disconnected))
                }
                val key = builder.toString()
                if (lastName != key) {
                    funcItemAdapter.mFuncs?.get(bluetoothIndex)?.msgSpan = builder
                    funcItemAdapter.notifyItemChanged(bluetoothIndex)
                    lastName = key
                }
            }

        }

    }
    /**
     * Single-device case: a null or empty name shows the disconnected text, any other name is
     * shown as it is.
     */
    private val bluetoothRunner = object : Observer<String?> {
        override fun onChanged(t: String?) {
            if ((funcItemAdapter.mFuncs?.size
                    ?: 0) > bluetoothIndex
            ) {
                funcItemAdapter.mFuncs?.get(bluetoothIndex)?.msg = t.let {
                    if (t.isNullOrEmpty()) {
                        getString(
                            R.string.device_disconnected
                        );
                    } else t
                }
                funcItemAdapter.notifyItemChanged(bluetoothIndex)
            }
        }
    }

    /**
     * Tracks the phone-link state and updates the carlink row only when the value differs from the
     * last one seen; a null value is ignored.
     */
    private val mobileLinkObserver = object : Observer<Int?> {
        // Start value for the first comparison, so the first real state always updates the row
        // unless it equals this value.
        var state: Int = Utils.make16Int(-1, 3)
        override fun onChanged(t: Int?) {
            t?.let {
                if (state != it) {
                    state = it
                    if ((funcItemAdapter.mFuncs?.size
                            ?: 0) > carlinkIndex
                    ) {
                        // Only a first byte of 5, as read by Utils.byteIndex, gives the connected
                        // text; every other value gives the disconnected one.
                        funcItemAdapter.mFuncs?.get(carlinkIndex)
                            ?.msg = getString(if (Utils.byteIndex(state, 0) == 5) R.string.device_connected else R.string.device_disconnected)
                        funcItemAdapter.notifyItemChanged(carlinkIndex)
                    }
                }
            }
        }

    }
    /**
     * Sets the status of every row whose package is com.valdetra.doublecamera; a null flag counts
     * as inactive.
     */
    private val dvrRunner = object : Observer<Boolean?> {
        override fun onChanged(isActive: Boolean?) {
            ArrayList(funcItemAdapter.mFuncs)
                .mapIndexed { index, func ->
                    if (func.pkg == "com.valdetra.doublecamera") {
                        funcItemAdapter.mFuncs?.get(index)?.msg = getString(if (isActive == true) R.string.device_connected else R.string.device_disconnected)
                        funcItemAdapter.notifyItemChanged(index)
                    }
                }
        }

    }
    /**
     * Same as dvrRunner but for com.valdetra.fourcamera2 and the 360 flag.
     */
    private val c360Runner = object : Observer<Boolean?> {
        override fun onChanged(isActive: Boolean?) {
            ArrayList(funcItemAdapter.mFuncs)
                .mapIndexed { index, func ->
                    if (func.pkg == "com.valdetra.fourcamera2") {
                        funcItemAdapter.mFuncs?.get(index)?.msg = getString(if (isActive == true) R.string.device_connected else R.string.device_disconnected)
                        funcItemAdapter.notifyItemChanged(index)
                    }

                }
        }

    }
    var recentMsgView: RecyclerView? = null
    val funcItemAdapter by lazy { FuncItemAdapter(requireContext()) }
    /**
     * Full set of funcs in display order; onChanged filters a copy of it and never changes it, and
     * each click launches its own package.
     */
    private val mFuncs: MutableList<Func> by lazy {
        mutableListOf(
            Func("com.valdetra.bt", resName = "icon_style_bt", drawable = R.drawable.icon_style_bt) {
                LauncherUtils.launchApp(requireContext(), "com.valdetra.bt")
            },
            Func("com.valdetra.carlink", resName = "icon_style_carlink", drawable = R.drawable.icon_style_carlink) {
                LauncherUtils.launchApp(requireContext(), "com.valdetra.carlink")
            },
            Func("com.valdetra.doublecamera", resName = "icon_style_double_record", drawable = R.drawable.icon_style_double_record) {
                LauncherUtils.launchApp(requireContext(), "com.valdetra.doublecamera")
            },
            Func("com.valdetra.fourcamera2", resName = "style_host_360", drawable = R.drawable.style_host_360) {
                LauncherUtils.launchApp(requireContext(), "com.valdetra.fourcamera2")
            }
        )
    }
    /**
     * Row positions of the carlink and Bluetooth funcs in the adapter; these start values match
     * the order in mFuncs and onChanged recomputes them.
     */
    var carlinkIndex = 1
    var bluetoothIndex = 0
        private set
    val bluetoothModel: BluetoothModel by lazy(StyleExtraBluetoothModelClosure2)
    val mainModel: MainModel by lazy(StyleExtraMainModelClosure2)
    val appModel: AppViewModel by lazy {
        LauncherApplication.me.viewModelProvider.get(
            AppViewModel::class.java
        )
    }

    /**
     * Sets up the list, a divider whose drawable comes from the skin when it has
     * "style_device_line", and the app-list listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recentMsgView = view.findViewById<RecyclerView?>(R.id.recent_msg)
        recentMsgView?.layoutManager = JLinearLayoutManager(requireContext())
        recentMsgView?.adapter = funcItemAdapter
        recentMsgView?.let {
            it.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                ).apply {
                    mSkinCore.skinDelegate.getDrawable(
                        "style_device_line",
                        "drawable"
                    )?.let { setDrawable(it) }
                })
        }
        // Registration is paired with unregistration in onDestroyView.
        LauncherApplication.me.mLauncherModel
            .registerOnAppsChangedListenerForAllApps(this)
    }

    /**
     * Unregisters before super so the listener cannot reach this fragment after its view is gone.
     */
    override fun onDestroyView() {
        LauncherApplication.me.mLauncherModel
            .unregisterOnAppsChangedListenerForAllApps(this)
        super.onDestroyView()
    }

    val mSkinCore: SkinCore by lazy(StyleExtraMSkinCoreClosure2)

    /**
     * Rebuilds the shown funcs from the installed apps; e.g. without com.valdetra.carlink the rows
     * become bt, doublecamera, fourcamera2, bluetoothIndex stays 0 and carlinkIndex becomes
     * Int.MAX_VALUE.
     */
    override fun onChanged(apps: List<AppMetaData>) {
        val cl2 = ArrayList<Func>(mFuncs)
        // Drop the funcs whose app is not installed
        mFuncs.forEach { func ->
            if (apps.filter { it.componentName.packageName == func.pkg }.size <= 0)
                cl2.remove(func)
        }
        // Diffs the current adapter list against the filtered one, with move detection on, and
        // sends the changes to the adapter.
        DiffUtil.calculateDiff(
            FuncDiffAdapter(
                funcItemAdapter.mFuncs,
                cl2
            ), true
        ).dispatchUpdatesTo(funcItemAdapter)
        funcItemAdapter.mFuncs = ArrayList(cl2)
        bluetoothIndex = rowOf(cl2, "com.valdetra.bt")
        carlinkIndex = rowOf(cl2, "com.valdetra.carlink")
        // Runs last, after the indexes are set, so the observers it registers write to the new row
        // positions.
        fixRuner.run()
    }

    /**
     * A missing package maps to Int.MAX_VALUE rather than -1, so every size check against the
     * index fails and no row gets written.
     */
    private fun rowOf(list: List<Func>, pkg: String): Int =
        list.indexOfFirst { it.pkg == pkg }.let { if (it < 0) Int.MAX_VALUE else it }
}
