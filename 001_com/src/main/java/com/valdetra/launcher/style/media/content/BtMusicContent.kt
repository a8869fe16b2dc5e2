/*
 * Shows Bluetooth audio playback in a launcher style panel: it binds the layout's views, sends
 * transport commands through AutoManager, and mirrors BluetoothModel's LiveData (times,
 * connection, track text, device info) into the views. All observers are tied to the view
 * lifecycle, so they stop when the view is destroyed. The isMultiDevice observer decides which
 * device-info source drives the device name: the slave device list or the single connected device
 * name. While resumed or shown, the fragment is registered with MusicRes, which pushes icon
 * bitmaps back through onUpdate.
 */
package com.valdetra.launcher.style.media.content

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.StyleFragment
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.bt.SlaveDevice
import java.util.Arrays

class BtMusicContent : StyleFragment(R.layout.auto_style_btav_content), LauncherApplication.UpdateIcon {
    /**
     * Resolved on first use from the application-wide ViewModelProvider, so every holder of that
     * provider reads the same Bluetooth state.
     */
    private val bluetoothModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(BluetoothModel::class.java)
    }
    var playView: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    private var playTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var mConnection: TextView? = null
    internal var mDeviceName: TextView? = null
    private var mSeekBar: ProgressBar? = null
    var mIcon: ImageView? = null

    /**
     * Every view field is assigned here before any observer or listener is attached, and each one
     * stays null if the layout lacks that id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById<View?>(R.id.style_btav_play_pause) as ImageView?
        titleView = view.findViewById<View?>(R.id.style_btav_title) as TextView?
        artistView = view.findViewById<View?>(R.id.style_btav_artist) as TextView?
        playTimeView = view.findViewById<View?>(R.id.style_btav_play_time) as TextView?
        totalTimeView = view.findViewById<View?>(R.id.style_btav_play_remine) as TextView?
        mConnection = view.findViewById<View?>(R.id.style_btav_conection) as TextView?
        mDeviceName = view.findViewById<View?>(R.id.style_btav_device) as TextView?
        mSeekBar = view.findViewById<View?>(R.id.style_btav_seekbar) as ProgressBar?
        mIcon = view.findViewById<View?>(R.id.style_btav_icon) as ImageView?
        mSeekBar?.setEnabled(false)
        mIcon?.setOnClickListener { v: View? ->
            val intent = Intent("com.valdetra.btav")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }
        view.findViewById<View?>(R.id.imageView5)?.setOnClickListener { v: View? ->
            AutoManager.requestInstance().mainController.sendOnClick(514)
        }
        // The layout must contain the previous and next buttons, because the !! throws if either
        // id is missing. Each of the three transport buttons sends the same first two arguments
        // with its own third code.
        view.findViewById<View?>(R.id.style_btav_prev)!!
            .setOnClickListener { v: View? ->
                AutoManager.requestInstance().command(
                    0,
                    133,
                    88
                )
            }
        playView?.setOnClickListener { v: View? ->
            AutoManager.requestInstance().command(
                0,
                133,
                85
            )
        }
        view.findViewById<View?>(R.id.style_btav_next)!!
            .setOnClickListener { v: View? ->
                AutoManager.requestInstance().command(
                    0,
                    133,
                    87
                )
            }
        // Sets the bar's maximum before the check. A zero or negative length resets both labels to
        // 00:00. A null value throws at the !!.
        bluetoothModel.totalTime.observe(getViewLifecycleOwner()) { integer: Int? ->
            mSeekBar?.setMax(integer!!)
            if (integer!! <= 0) {
                playTimeView?.setText("00:00")
                totalTimeView?.setText("00:00")
            }
        }
        // Updates only while the position does not exceed the known length. Example: 125000 and
        // 245000 become 125 and 245 seconds, shown as "02:05" and "04:05". A later position with
        // an unset length of 0 is skipped, so the labels keep their old text.
        bluetoothModel.playTime.observe(getViewLifecycleOwner()) { integer: Int? ->
            var integer = integer
            Log.e("Rowan", "------playTime " + integer)
            val totalTime: Int = bluetoothModel.totalTime.getValue() ?: 0
            if (totalTime >= integer!!) {
                mSeekBar?.setProgress(integer)
                // The length checked above is reused here, so an unset length counts as 0.
                val totalTimeSec = totalTime / 1000
                integer /= 1000
                playTimeView?.setText(
                    String.format(
                        "%02d:%02d",
                        integer / 60,
                        integer % 60
                    )
                )
                totalTimeView?.setText(
                    String.format(
                        "%02d:%02d",
                        totalTimeSec / 60,
                        totalTimeSec % 60
                    )
                )
            }
        }
        // Connection changes drive the status text, the visibility of the control, message and
        // battery areas, and the device row when several devices are in use.
        bluetoothModel.isA2dpConnected.observe(getViewLifecycleOwner()) { aBoolean: Boolean? ->
            Log.e("Bt", "111 ======>>>BtMusicContent  isA2dpConnected: $aBoolean")
            val connect: Boolean = aBoolean == true
            mConnection?.setText(
                if (connect) getString(R.string.device_connected) else getString(
                    R.string.device_disconnected
                )
            )
            // Picks the first device whose checkA2dp is true. If there is no match, or the list is
            // null, the exception is caught and current stays null, which clears and hides the
            // name.
            if (bluetoothModel.isMultiDevice.getValue() == true) {
                var current: SlaveDevice? = null
                try {
                    current = bluetoothModel.mDevices.getValue()!!
                        .first { a: SlaveDevice? -> a!!.checkA2dp() }
                } catch (e: Exception) {
                }
                Log.e(
                    "Bt",
                    "111 ======>>>BtMusicContent  current: " + current + " " + (current?.name  ?: "null")
                )
                mDeviceName?.setText(current?.name ?: "")
                mDeviceName?.setVisibility(if (current != null && current.checkA2dp()) View.VISIBLE else View.GONE)
                if (current != null) {
                    val battery =
                        requireView().findViewById<View?>(R.id.style_btav_battery) as? ProgressBar
                    if (battery != null) battery.setProgress(current.battery)
                }
            }
            val visibility = if (connect) View.VISIBLE else View.GONE
            requireView().findViewById<View?>(R.id.style_btav_ctrl_layout)
                ?.setVisibility(visibility)
            requireView().findViewById<View?>(R.id.style_btav_msg_layout)
                ?.setVisibility(visibility)
            requireView().findViewById<View?>(R.id.style_btav_battery_layout)
                ?.setVisibility(visibility)
            // When disconnected, adds right padding from a dimension resource; when connected, the
            // padding is reset to 0.
            requireView().findViewById<View?>(R.id.style_btav_disconnect_layout)
                ?.setPadding(
                    0,
                    0,
                    if (connect) 0 else resources.getDimension(R.dimen.auto_style_host_space_mid)
                        .toInt(),
                    0
                )
        }
        // An empty or null title falls back to the default mode title string.
        bluetoothModel.title.observe(getViewLifecycleOwner()) { s: String? ->
            titleView?.setText(if (s.isNullOrEmpty()) getString(R.string.mode_btav_title) else s)
        }
        // An empty artist shows the unknown-artist text only when a title exists; with no title
        // either, it stays blank so the fallback title stands alone.
        bluetoothModel.artist.observe(getViewLifecycleOwner()) { s: String? ->
            artistView?.setText(
                if (s.isNullOrEmpty()) if (bluetoothModel.title
                        .getValue().isNullOrEmpty()
                ) "" else getString(R.string.artist_unknown) else s
            )
        }
        // All three device-info observers are removed first, so each change of the flag leaves
        // exactly one set attached instead of stacking duplicates.
        bluetoothModel.isMultiDevice
            .observe(
                getViewLifecycleOwner()
            ) { aBoolean: Boolean? ->
                bluetoothModel.mDevices.removeObservers(getViewLifecycleOwner())
                bluetoothModel.connectedDevName.removeObservers(getViewLifecycleOwner())
                bluetoothModel.phoneSignal.removeObservers(getViewLifecycleOwner())
                if (aBoolean == true) {
                    // Runs the same first-match search as the connection observer, but it only
                    // updates the views when a match exists, so an empty result leaves the last
                    // name and battery in place. A null list throws at the !! before the try
                    // block.
                    bluetoothModel.mDevices
                        .observe(
                            getViewLifecycleOwner()
                        ) { list: List<SlaveDevice>? ->
                            Log.e(
                                "Bt",
                                "2222 ======>>>update SlaveDevice mDevices " + Arrays.toString(
                                    list!!.toTypedArray<SlaveDevice?>()
                                )
                            )
                            var current: SlaveDevice? = null
                            try {
                                current =
                                    list.first { a: SlaveDevice? -> a!!.checkA2dp() }
                            } catch (e: Exception) {
                            }
                            current?.let { current ->
                                mDeviceName?.setText(if (current.name == null) "" else current.name)
                                mDeviceName?.setVisibility(if (current.checkA2dp()) View.VISIBLE else View.GONE)
                                val battery =
                                    requireView().findViewById<View?>(R.id.style_btav_battery) as? ProgressBar
                                if (battery != null) battery.setProgress(current.battery)
                            }
                        }
                } else {
                    // The name is shown only while isAd2dpConnecting reports true and the name is
                    // not empty; otherwise the row is cleared and hidden.
                    bluetoothModel.connectedDevName
                        .observe(
                            getViewLifecycleOwner()
                        ) { name: String? ->
                            var msg = ""
                            if (bluetoothModel.isAd2dpConnecting() && !name.isNullOrEmpty()) {
                                msg = name
                            }
                            mDeviceName?.setText(msg)
                            mDeviceName?.setVisibility(if (msg.isEmpty()) View.GONE else View.VISIBLE)
                        }
                    bluetoothModel.phoneSignal
                        .observe(getViewLifecycleOwner()) { integer: Int? -> }
                }
            }
    }

    /**
     * Hiding stops icon updates and showing restarts them, so a hidden fragment gets no bitmaps
     * between onResume and onPause.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            MusicRes.require().removeUpdateBtAvIconHandler(this)
        } else {
            MusicRes.require().addUpdateBtAvIconHandler(this)
        }
    }

    /**
     * Registration comes before super.onResume, and removal in onPause also comes before
     * super.onPause.
     */
    override fun onResume() {
        MusicRes.require().addUpdateBtAvIconHandler(this)
        super.onResume()
    }

    override fun onPause() {
        MusicRes.require().removeUpdateBtAvIconHandler(this)
        super.onPause()
    }

    /**
     * Called by MusicRes only while this fragment is registered; it draws the bitmap into the icon
     * that opens the external player activity.
     */
    override fun onUpdate(icon: Bitmap) {
        mIcon?.setImageBitmap(icon)
    }
}
