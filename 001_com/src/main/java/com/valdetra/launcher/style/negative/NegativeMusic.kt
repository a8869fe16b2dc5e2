/*
 * A launcher panel fragment that shows the current music track with play/pause, artwork, title,
 * artist and a progress bar. onViewCreated binds the views, attaches the play/pause skin attribute
 * and builds a MediaPresenter for the music service. onResume registers this fragment for
 * play-state and progress callbacks, and onPause removes it, so updates arrive only while the
 * fragment is resumed. A play-state change re-skins the button, refreshes the texts and artwork,
 * and switches progress reporting on or off.
 */
package com.valdetra.launcher.style.negative

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.valdetra.launcher.R
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.service.MediaPresenter

import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.DrawableSkinAttr

import syu.base.BaseFragment

class NegativeMusic : BaseFragment(R.layout.style_negative_media),
    MediaPresenter.OnPlayStateChangedListener,
    MediaPresenter.OnPlayProgressChangedListener {

    companion object {
        val TAG = "NegativeMusic"
    }

    val mSkinCore: SkinCore by lazy {
        SkinCore.skinCore()
    }

    var playView: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    var mSeekBar: ProgressBar? = null
    var mIcon: ImageView? = null

    var mediaPresenter: MediaPresenter? = null

    // Play/pause icon that follows the current playback state
    val mSkinAttr = object : DrawableSkinAttr(
        defId = R.drawable.icon_style_media_play
    ) {
        // The drawable chosen by the skin system is shown only when the target is an ImageView;
        // any other view is left as it is.
        override fun apply(view: View, newDrawable: Drawable) {
            if (view is ImageView) view.setImageDrawable(newDrawable)
        }

        // The playing state decides both the skin resource name and the fallback drawable, so the
        // button shows pause while playing and play otherwise. A null presenter counts as not
        // playing.
        override fun apply(view: View, delegate: SkinDelegate) {
            val playing = mediaPresenter?.isPlaying == true
            val resName = if (playing)
                "icon_style_negative_media_pause"
            else
                "icon_style_negative_media_play"

            val defId = if (playing)
                R.drawable.icon_style_negative_media_pause
            else
                R.drawable.icon_style_negative_media_play

            // Both values are set before super.apply so that the base call resolves the drawable
            // for the current state rather than the previous one.
            resTitle = resName
            this.defId = defId
            super.apply(view, delegate)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById<ImageView>(R.id.media_play_pause)
        titleView = view.findViewById<TextView>(R.id.media_title)
        artistView = view.findViewById<TextView>(R.id.media_artist)
        mSeekBar = view.findViewById<ProgressBar>(R.id.media_progress)
        mIcon = view.findViewById<ImageView>(R.id.media_icon)
        playTimeTv = view.findViewById<TextView>(R.id.media_play_time)
        remineTimeTv = view.findViewById<TextView>(R.id.media_play_remine)
        // Tapping the artwork sends an explicit intent to the media package's music action.
        mIcon?.setOnClickListener {
            val intent = Intent("com.valdetra.music")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }
        playView?.let {
            mSkinCore.addSkinAttr(it, mSkinAttr)
        }
        mSeekBar?.isEnabled = false
        // The presenter is created here, before the first onResume, because onResume registers the
        // listeners on it.
        mediaPresenter = MediaPresenter(
            requireContext(),
            "com.valdetra.media.music.MusicService",
            requireView().findViewById(R.id.media_play_pause),
            requireView().findViewById(R.id.media_next),
            requireView().findViewById(R.id.media_prev)
        )
    }

    var playTimeTv: TextView? = null
    var remineTimeTv: TextView? = null

    /**
     * Registration here is paired with the removal in onPause.
     */
    override fun onResume() {
        mediaPresenter?.registerOnPlayStateChangedListener(this)
        mediaPresenter?.registerOnPlayProgressChangedListener(this)
        super.onResume()
    }

    override fun onPause() {
        mediaPresenter?.unregisterOnPlayStateChangedListener(this)
        mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called on each play-state change. It re-evaluates the skin attribute and falls back to
     * string resources when the title or artist is null or equals MediaFiles.UNKNOWN.
     */
    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        Log.e("Qin", "onChanged ---------------$isPlaying  $song")
        playView?.let {
            mSkinAttr.apply(it, mSkinCore.skinDelegate)
        }
        titleView?.text = if (song?.displayName != null && song.displayName != MediaFiles.UNKNOWN)
            song.displayName
        else
            getString(R.string.mode_music_title)
        artistView?.text = if (song?.artist != null && song.artist != MediaFiles.UNKNOWN)
            song.artist
        else
            getText(R.string.artist_unknown)
        MusicRes.require().handleMusic(song) { _, bmp ->
            mIcon?.setImageBitmap(bmp)
        }
        // Progress callbacks are enabled only while playing.
        mediaPresenter?.enablePlayProgress(isPlaying)
    }

    /**
     * Maps playback position to a 0–100 bar. For example, 30000 of 120000 gives 0.25 and a bar
     * value of 25. A ratio above 1 is skipped. A zero duration yields Infinity or NaN, both of
     * which fail the check, so the bar keeps its value.
     */
    override fun onChanged(progress: Int, duration: Int) {
        val per = progress / duration.toFloat()
        if (per <= 1f) {
            mSeekBar?.progress = (per * 100).toInt()
        }
    }
}
