/*
 * Shows Bluetooth audio playback in a media control bar. It hides the progress and app-icon views,
 * wires the prev, play/pause and next buttons to AutoManager commands, and binds BluetoothModel
 * live data to the title, artist and cover art. Title and connection state each have an observer
 * that computes the same text, so a change in either refreshes the title. The cover art is also
 * blurred into the bar's background.
 */
package com.valdetra.launcher.bt

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.utils.BitmapUtils
import com.vanniktech.blurhash.BlurHash
import syu.base.BaseFragment

class BtAvControlBar : BaseFragment(R.layout.media_ctrl_bar) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.media_app_icon)?.visibility = View.GONE
        view.findViewById<View>(R.id.play_progress_bar)?.visibility = View.GONE
        view.findViewById<View>(R.id.play_time)?.visibility = View.GONE
        view.findViewById<ImageView>(R.id.media_icon)?.setImageResource(R.drawable.btav_icon)
        // The three buttons send the same first two arguments and differ only in the third.
        view.findViewById<View>(R.id.media_ctrl_prev)?.setOnClickListener { AutoManager.requestInstance().command(0, 0x85, 0x58) }
        view.findViewById<View>(R.id.media_ctrl_play_pause)?.setOnClickListener { AutoManager.requestInstance().command(0, 0x85, 0x55) }
        view.findViewById<View>(R.id.media_ctrl_next)?.setOnClickListener { AutoManager.requestInstance().command(0, 0x85, 0x57) }

        bluetoothModel.bluetoothState.observe(viewLifecycleOwner) {
            val title = bluetoothModel.title.value

            // State 0 shows the disconnection text ahead of any title; otherwise a null or empty
            // title falls back to the unknown-title string.
            view.findViewById<TextView>(R.id.media_title)?.text = if (it != null && it == 0) {
                getString(R.string.bluetooth_disconnection);
            } else if (title.isNullOrEmpty()) {
                getString(R.string.title_unknown)
            } else {
                title
            }
        }
        bluetoothModel.title.observe(viewLifecycleOwner) {

            view.findViewById<TextView>(R.id.media_title)?.text = if (bluetoothModel.bluetoothState.value != null && bluetoothModel.bluetoothState.value == 0) {
                getString(R.string.bluetooth_disconnection);
            } else if (it.isNullOrEmpty()) {
                getString(R.string.title_unknown)
            } else {
                it
            }
        }

        bluetoothModel.artist.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.media_artist)?.text = if (it.isNullOrEmpty()) {
                getString(R.string.artist_unknown)
            } else {
                it
            }
        }

        bluetoothModel.iconPath.observe(viewLifecycleOwner) {
            requireActivity().runOnUiThread {
                val p = it
                // An empty path, or a file that BitmapFactory cannot decode, falls back to the
                // built-in Bluetooth icon drawable.
                val btIcon = if (p.isEmpty()) {
                    BitmapUtils.drawable2Bitmap(resources.getDrawable(R.drawable.btav_icon, null))
                } else {
                    BitmapFactory.decodeFile(p)
                        ?: BitmapUtils.drawable2Bitmap(resources.getDrawable(R.drawable.btav_icon, null))
                }
                view.findViewById<ImageView>(R.id.media_icon)
                    ?.setImageBitmap(BitmapUtils.filletBitmap(btIcon, 250f, 250f, 12f))
                // Encoding with 5×5 components and decoding at the icon's own size with punch 0.5
                // gives a soft colour blur of the cover for the background.
                val hash = BlurHash.encode(btIcon, 5, 5)
                requireActivity().runOnUiThread {
                    requireView().setBackgroundDrawable(
                        BitmapDrawable(BlurHash.decode(hash, btIcon.width, btIcon.height, .5f, true)))
                }
            }
        }
    }

    /**
     * Fetched lazily on first use from the provider exposed by LauncherApplication.me, not from
     * this fragment's own scope.
     */
    private val bluetoothModel: BluetoothModel by lazy {
        LauncherApplication.me
            .getViewModelProvider().get(BluetoothModel::class.java)
    }
}
