/*
 * Shows a card for Bluetooth audio playback. It binds its views once the view exists, and the
 * previous, play/pause and next buttons send commands through AutoManager. It observes LiveData
 * from bluetoothModel on the view lifecycle to fill the title, artist, seek bar, circle progress
 * and time labels, and the playTime observer reads the latest totalTime value. It registers with
 * MusicRes as an icon handler on resume and when shown, and removes itself on pause and when
 * hidden; onUpdate puts the supplied bitmap into the icon view.
 */
package com.valdetra.launcher.style.media

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer

import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.CardFragment
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.manger.AutoManager

class StyleBtMusicWidget : CardFragment(R.layout.auto_style_host_media), LauncherApplication.UpdateIcon {
    var playView: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    private var mSeekBar: SeekBar? = null
    var mCircleProgressbar: ProgressBar? = null
    var mIcon: ImageView? = null
    private var expand: ImageView? = null
    private var playTimeView: TextView? = null
    private var totalTimeView: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.media_play_pause)
        titleView = view.findViewById(R.id.media_title)
        artistView = view.findViewById(R.id.media_artist)
        mSeekBar = view.findViewById(R.id.media_progress)
        mCircleProgressbar = view.findViewById(R.id.media_circle_progress)
        mIcon = view.findViewById(R.id.media_icon)
        expand = view.findViewById(R.id.media_expand)
        playTimeView = view.findViewById(R.id.media_play_time)
        totalTimeView = view.findViewById(R.id.media_play_remine)
        // Tapping the icon starts an activity by explicit action and package, and startActivity
        // throws ActivityNotFoundException if nothing matches.
        mIcon?.setOnClickListener {
            val btavIntent = Intent("com.valdetra.btav")
            btavIntent.setPackage("com.valdetra.media")
            startActivity(btavIntent)
        }
        // The bar only mirrors playTime; disabled, it cannot be dragged to seek.
        mSeekBar?.isEnabled = false
        view.findViewById<View>(R.id.media_prev)?.setOnClickListener {
            // All three buttons pass the same first two arguments and differ only in the last
            // value.
            AutoManager.requestInstance().command(0, 0x85, 0x58)
        }
        playView?.setOnClickListener {
            AutoManager.requestInstance().command(0, 0x85, 0x55)
        }
        view.findViewById<View>(R.id.media_next)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 0x85, 0x57)
        }
        // An observer of each card's own: LiveData refuses one observer for two lifecycles.
        bluetoothModel.isMultiDevice
            .observe(viewLifecycleOwner, object : Observer<Boolean> { override fun onChanged(value: Boolean) {} })
        bluetoothModel.isA2dpConnected
            .observe(viewLifecycleOwner) { isA2dpConnected ->
                Log.e("Bt", "111 ======>>>StyleBtMusicWidget  isA2dpConnected: $isA2dpConnected")
                // Rereads the current title so a connection change also refreshes the text; while
                // disconnected the disconnection string wins over any title.
                val title = bluetoothModel.title.value
                titleView?.text = if (!isA2dpConnected)
                    getString(R.string.bluetooth_disconnection)
                else if (title.isNullOrEmpty())
                    getString(R.string.title_unknown)
                else title
            }
        bluetoothModel.title.observe(viewLifecycleOwner) { title ->
            titleView?.text = if (!bluetoothModel.isAd2dpConnecting)
                getString(R.string.bluetooth_disconnection)
            else if (title.isNullOrEmpty())
                getString(R.string.mode_btav_title)
            else title
        }
        bluetoothModel.artist.observe(viewLifecycleOwner) { artist ->
            artistView?.text = if (artist.isNullOrEmpty()) getString(R.string.artist_unknown) else artist
        }
        bluetoothModel.totalTime.observe(viewLifecycleOwner) { max ->
            mSeekBar?.max = max
            // Only resets the labels; for a positive total the text is left to the playTime
            // observer.
            if (max <= 0) {
                playTimeView?.text = "00:00"
                totalTimeView?.text = "00:00"
            }
        }
        bluetoothModel.playTime.observe(viewLifecycleOwner) { integer ->
            val total = bluetoothModel.totalTime.value ?: 0
            // Updates with playTime above the current total are dropped. For example, total 245000
            // and playTime 61000 give totalSecond 245 and playSecond 61, circle progress 24 (24.9
            // truncated), and labels "01:01" and "04:05".
            if (total >= integer) {
                mSeekBar?.progress = integer
                // Uses the total read above; with no total set, total is 0 and this runs only
                // when playTime is 0 or less.
                val totalSecond = total / 1000
                val playSecond = integer / 1000
                // Skips the division when the total is under one second, so the circle keeps its
                // previous value.
                if (totalSecond > 0) {
                    mCircleProgressbar?.progress = (playSecond * 1.0f / totalSecond * 100).toInt()
                }
                playTimeView?.text = String.format("%02d:%02d", playSecond / 60, playSecond % 60)
                totalTimeView?.text = String.format("%02d:%02d", totalSecond / 60, totalSecond % 60)
            }
        }
        bluetoothModel.isCalling
            .observe(viewLifecycleOwner) { isCalling -> expand?.isClickable = !isCalling }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Adding and removing here keeps the registration in step with visibility, alongside
            // the onResume and onPause pair.
            MusicRes.require().removeUpdateBtAvIconHandler(this)
        } else {
            MusicRes.require().addUpdateBtAvIconHandler(this)
        }
    }

    override fun onResume() {
        MusicRes.require().addUpdateBtAvIconHandler(this)
        super.onResume()
    }

    override fun onPause() {
        MusicRes.require().removeUpdateBtAvIconHandler(this)
        super.onPause()
    }

    /**
     * Runs for each icon MusicRes pushes while this card is registered.
     */
    override fun onUpdate(icon: Bitmap) {
        mIcon?.setImageBitmap(icon)
    }

    override val bindId: Int
        get() = 3
}
