/*
 * Runs the music control bar: it finds its views, builds a MediaPresenter over the play, next and
 * previous views, and redraws itself from that presenter's play-mode, play-state and progress
 * callbacks. onViewCreated first detaches this fragment from any earlier presenter, then creates
 * and publishes the new one, wires the seek bar, and only then registers for callbacks; onDestroy
 * detaches again. The isTouching flag is shared between the seek bar listener and the progress
 * callback, so a drag in progress is not overwritten. The panel checkbox and the parent
 * MainFragment's slide state mirror each other in both directions.
 */
package com.valdetra.launcher.music

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.valdetra.launcher.MusicEntry
import com.valdetra.launcher.R
import com.valdetra.launcher.base.MainFragment
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.player.PlayMode
import com.valdetra.media.service.MediaPresenter
import java.util.Locale
import syu.base.BaseFragment

class MusicControlBar : BaseFragment(R.layout.music_ctrl_bar),
    MediaPresenter.OnPlayModeChangedListener, MediaPresenter.OnPlayStateChangedListener,
    MediaPresenter.OnPlayProgressChangedListener {

    var playView: ImageView? = null
    var albumView: ImageView? = null
    var modeView: ImageView? = null
    var mediaPresenter: MediaPresenter? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    var panelOpenView: CheckBox? = null
    var progressBar: SeekBar? = null
    var remainTimeView: TextView? = null
    var isTouching: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.music_ctr_play)
        titleView = view.findViewById(R.id.music_ctr_title)
        artistView = view.findViewById(R.id.music_ctr_artist)
        albumView = view.findViewById(R.id.music_ctr_album)
        modeView = view.findViewById(R.id.music_ctr_mode)
        panelOpenView = view.findViewById(R.id.music_ctr_panel)
        progressBar = view.findViewById(R.id.music_ctr_seekbar)
        remainTimeView = view.findViewById(R.id.music_remain_time)
        val rootFg = parentFragment as? MainFragment
        // Setting isChecked from the observer below fires this listener only when the state really
        // changes, so the two-way sync does not loop.
        panelOpenView?.setOnCheckedChangeListener { _, isChecked -> rootFg?.mSlideState?.postValue(isChecked) }
        rootFg?.mSlideState?.observe(viewLifecycleOwner) { panelOpenView?.isChecked = it }
        // Detaches this fragment from the presenter kept from an earlier view before it is
        // replaced, so that presenter stops calling back here.
        mediaPresenter?.unregisterOnPlayModeChangedListener(this)
        mediaPresenter?.unregisterOnPlayStateChangedListener(this)
        mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
        mediaPresenter = MediaPresenter(
            requireContext(),
            "com.valdetra.media.music.MusicService",
            requireView().findViewById(R.id.music_ctr_play),
            requireView().findViewById(R.id.music_ctr_next),
            requireView().findViewById(R.id.music_ctr_prev),
        )
        // The page's song rows play through it (MusicEntry), as MusicContent hands on its own.
        MusicEntry.musicPresenter = mediaPresenter
        modeView?.setOnClickListener {
            mediaPresenter?.nextPlayMode()
        }
        progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Last position the user dragged to; null means there is no pending seek.
            var toProgress: Int? = null

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    toProgress = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTouching = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeks once on release, not on every drag step, and only when the user actually
                // moved the thumb.
                toProgress?.let { mediaPresenter?.seekTo(it) }
                toProgress = null
                // Cleared after the seek so that progress callbacks move the bar again.
                isTouching = false
            }
        })
        albumView?.setOnClickListener {
            // The intent is limited to one package, so only that app can handle it.
            startActivity(Intent("com.valdetra.music").apply {
                setPackage("com.valdetra.media")
            })
        }
        // Registered after all views and listeners are set, so the first callbacks find them
        // ready.
        mediaPresenter?.registerOnPlayModeChangedListener(this)
        mediaPresenter?.registerOnPlayStateChangedListener(this)
        mediaPresenter?.registerOnPlayProgressChangedListener(this)
    }

    override fun onDestroy() {
        mediaPresenter?.unregisterOnPlayModeChangedListener(this)
        mediaPresenter?.unregisterOnPlayStateChangedListener(this)
        mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
        super.onDestroy()
    }

    // 播放模式
    override fun onChanged(mode: PlayMode) {
        modeView?.setImageResource(
            when (mode) {
                PlayMode.SINGLE -> R.drawable.music_ctr_mode_single
                PlayMode.LOOP -> R.drawable.music_ctr_mode_loop
                PlayMode.SHUFFLE -> R.drawable.music_ctr_mode_shuff
                else -> R.drawable.music_ctr_mode_list
            }
        )
    }

    // 歌曲播放、暂停、停止 的状态和歌曲信息
    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        // With no song the bar uses 100000 as its maximum.
        progressBar?.max = song?.duration ?: 100000
        playView?.setImageResource(if (!isPlaying) R.drawable.music_ctr_play else R.drawable.music_ctr_pause)
        titleView?.text = song?.displayName ?: ""
        // The media library's UNKNOWN marker is shown as the localized unknown-artist text.
        artistView?.text = if (song?.artist == MediaFiles.UNKNOWN) {
            getString(R.string.artist_unknown)
        } else {
            song?.artist
        }
        MusicRes.require().handleMusic(song) { _, bmp ->
            albumView?.setImageBitmap(bmp)
        }
        // Progress updates are asked for only while playing and stop on pause or stop.
        mediaPresenter?.enablePlayProgress(isPlaying)
    }

    // 播放进度，总时长 ==》 00:00
    override fun onChanged(progress: Int, duration: Int) {
        // While the user drags, the bar keeps the finger's position; the time label below still
        // updates.
        if (!isTouching) {
            progressBar?.setProgress(progress, false)
        }
        // Integer division truncates: duration 185000 and progress 60000 give 125 seconds, shown
        // as "-02:05".
        val remainingSeconds = (duration - progress) / 1000
        remainTimeView?.text = String.format(
            Locale.US, "-%02d:%02d", remainingSeconds / 60, remainingSeconds % 60
        )
    }

    companion object {
        val TAG = "Music"
        /**
         * A single shared instance, created on first access.
         */
        val me by lazy { MusicControlBar() }
    }
}
