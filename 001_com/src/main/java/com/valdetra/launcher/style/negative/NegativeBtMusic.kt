/*
 * Shows Bluetooth audio playback (title, artist, elapsed and total time, progress) and sends
 * previous, play/pause and next commands through AutoManager. Display state comes from LiveData on
 * BluetoothModel, observed with the view lifecycle so updates stop when the view is destroyed.
 * Between onResume and onPause the fragment is registered with MusicRes, which calls onUpdate to
 * set the bitmap on the icon view.
 */
package com.valdetra.launcher.style.negative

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
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel
import syu.base.BaseFragment

class NegativeBtMusic : BaseFragment(R.layout.style_negative_media), LauncherApplication.UpdateIcon {
    /**
     * Taken from the application's ViewModelProvider rather than the fragment's own, so the model
     * is not scoped to this fragment's lifecycle.
     */
    private val bluetoothModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(BluetoothModel::class.java)
    }

    var playView: ImageView? = null
    var mIcon: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    private var mSeekBar: ProgressBar? = null
    private var expand: ImageView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.media_play_pause)
        titleView = view.findViewById(R.id.media_title)
        artistView = view.findViewById(R.id.media_artist)
        mSeekBar = view.findViewById(R.id.media_progress)

        mIcon = view.findViewById(R.id.media_icon)
        mIcon?.setOnClickListener {
            val intent = Intent("com.valdetra.btav")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }
        // The bar only displays progress, so it is disabled to ignore touch input.
        mSeekBar?.isEnabled = false
        // Bluetooth music control commands (group 133): 88 previous, 85 play/pause, 87 next
        view.findViewById<View>(R.id.media_prev)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, 88)
        }
        playView?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, 85)
        }

        view.findViewById<View>(R.id.media_next)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, 87)
        }
        bluetoothModel.isA2dpConnected.observe(viewLifecycleOwner) {
            Log.e("Bt", "111 ======>>>NegativeBtMusic  isA2dpConnected: $it")
            val title = bluetoothModel.title.value
            // A disconnected link shows the disconnection text even if a title is cached. A
            // connected link with a null or empty title shows the unknown-title text.
            titleView?.text = if (!it) getString(R.string.bluetooth_disconnection) else if (title.isNullOrEmpty()) getString(R.string.title_unknown) else title
        }

        bluetoothModel.title.observe(viewLifecycleOwner) {
            // Reads the isAd2dpConnecting flag, not the LiveData value. While it is set, a null or
            // empty title shows mode_btav_title rather than the title_unknown used above.
            titleView?.text = if (!(bluetoothModel.isAd2dpConnecting)) getString(R.string.bluetooth_disconnection) else if (it != null) if (it.isEmpty()) getString(R.string.mode_btav_title) else it else getString(R.string.mode_btav_title)
        }
        bluetoothModel.artist.observe(viewLifecycleOwner) {
            artistView?.text = if (it != null) if (it.isEmpty()) getString(R.string.artist_unknown) else it else getString(R.string.artist_unknown)
        }
        // Only a zero or negative total resets both time labels. Positive totals are drawn by the
        // playTime observer.
        bluetoothModel.totalTime.observe(viewLifecycleOwner) { totalTime ->
            if (totalTime <= 0) {
                (requireView().findViewById<View>(R.id.media_play_time) as? TextView)?.text = "00:00"
                (requireView().findViewById<View>(R.id.media_play_remine) as? TextView)?.text = "00:00"
            }
        }

        bluetoothModel.playTime.observe(viewLifecycleOwner) { playTime ->
            val mTotalTime = bluetoothModel.totalTime.value ?: 0
            // Skips updates where playTime exceeds the total. With total 245000 ms and play 61000
            // ms, the values become 245 s and 61 s, progress is 61*100/245 = 24 by integer
            // division, and the labels read 01:01 and 04:05.
            if (mTotalTime >= playTime) {
                val my_totalTime = mTotalTime / 1000
                val my_playTime = playTime / 1000
                // Totals under 1000 ms become 0 seconds here. This check keeps the progress
                // division from dividing by zero.
                if (my_totalTime > 0) {
                    val progress = my_playTime * 100 / my_totalTime
                    mSeekBar?.progress = progress
                }
                (requireView().findViewById<View>(R.id.media_play_time) as? TextView)?.let { tv1 ->
                    tv1.text = String.format("%02d:%02d", my_playTime / 60, my_playTime % 60)
                }
                (requireView().findViewById<View>(R.id.media_play_remine) as? TextView)?.let { tv2 ->
                    tv2.visibility = View.VISIBLE
                    // This label shows the total duration, not the time remaining.
                    tv2.text = String.format("%02d:%02d", my_totalTime / 60, my_totalTime % 60)
                }
            }
        }

    }

    override fun onResume() {
        // Registration is paired with removal in onPause, so icon updates arrive only while the
        // fragment is resumed.
        MusicRes.require().addUpdateBtAvIconHandler(this)
        super.onResume()
    }

    override fun onPause() {
        MusicRes.require().removeUpdateBtAvIconHandler(this)
        super.onPause()
    }

    override fun onUpdate(icon: Bitmap) {
        mIcon?.setImageBitmap(icon)
    }

    companion object {

        /**
         * A single instance is created when the companion is initialised and is shared by every
         * user of me.
         */
        val me = NegativeBtMusic()
    }
}
