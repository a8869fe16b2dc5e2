/*
 * Shows the current music track on a launcher card with title, artist, cover art, a favorite
 * checkbox, a disabled seek bar, a circular progress bar and elapsed and total times.
 * onViewCreated looks up the views, registers a skin attribute on the play button and builds a
 * MediaPresenter tied to the music service and to the play, next and previous buttons. Between
 * onResume and onPause the fragment listens to the presenter for play-state and progress changes.
 * onResume also replays the application's playing song, so the card is filled before the first
 * callback arrives.
 */
package com.valdetra.launcher.style.media

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.CardFragment
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.media.service.MediaPresenter
import com.valdetra.media.service.MediaPresenter.OnPlayProgressChangedListener
import com.valdetra.media.service.MediaPresenter.OnPlayStateChangedListener
import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.DrawableSkinAttr

class StyleMusicWidget : CardFragment(R.layout.auto_style_host_media)
    , OnPlayStateChangedListener, OnPlayProgressChangedListener{
    companion object {
        val TAG = "StyleMusicWidget"
    }

    val mSkinCore: SkinCore by lazy {
        SkinCore.skinCore()
    }

    var playView: ImageView?= null
    var mediaPresenter: MediaPresenter?= null
    var titleView: TextView?= null
    var artistView: TextView?= null
    var mSeekBar: SeekBar?= null
    var mCircleProgressbar: ProgressBar?= null
    var mIcon: ImageView ?= null
    var expand: ImageView ?= null
    var playTimeTv: TextView?= null
    var remineTimeTv: TextView?= null
    private var mFavorite: CheckBox ?= null


    /**
     * Always returns the fixed value 8; its meaning is defined by CardFragment.
     */
    override val bindId: Int get() {
        return 8
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById<ImageView>(R.id.media_play_pause)
        titleView = view.findViewById<TextView>(R.id.media_title)
        artistView = view.findViewById<TextView>(R.id.media_artist)
        mSeekBar = view.findViewById<SeekBar>(R.id.media_progress)
        mCircleProgressbar = view.findViewById<ProgressBar>(R.id.media_circle_progress)
        mIcon = view.findViewById<ImageView>(R.id.media_icon)
        expand = view.findViewById<ImageView>(R.id.media_expand)
        playTimeTv = view.findViewById<TextView>(R.id.media_play_time)
        remineTimeTv = view.findViewById<TextView>(R.id.media_play_remine)
        mFavorite = view.findViewById<CheckBox>(R.id.style_music_favorite)

        // Registering with the skin core lets later skin changes re-run mSkinAttr.apply, which
        // picks the icon from the live play state.
        playView?.run {
            mSkinCore.addSkinAttr(this, mSkinAttr)
        }

        mIcon?.run {
            setOnClickListener{
                val intent = Intent("com.valdetra.music")
                intent.setPackage("com.valdetra.media")
                startActivity(intent)
            }
        }
        // The seek bar only displays progress; it is moved solely from onChanged(progress,
        // duration).
        mSeekBar?.run {
            isEnabled = false
        }
        // This uses requireView, so it must run after the view exists. The same play/pause view is
        // kept in playView for icon updates.
        mediaPresenter = MediaPresenter(requireContext(),"com.valdetra.media.music.MusicService"
            ,requireView().findViewById(R.id.media_play_pause), requireView().findViewById(R.id.media_next),
        requireView().findViewById(R.id.media_prev)
        )

        // While a call is active the expand button stops taking clicks, and it becomes clickable
        // again when isCalling turns false.
        bluetoothModel.isCalling.observe(viewLifecycleOwner){isCalling ->
            expand?.isClickable = !isCalling

        }
    }

    override fun onResume() {
        // Listeners are added here and removed in onPause, so callbacks only reach the views while
        // the fragment is resumed.
        mediaPresenter?.registerOnPlayStateChangedListener(this)
        mediaPresenter?.registerOnPlayProgressChangedListener(this)
        super.onResume()

        // If no song is playing nothing is replayed. Without a presenter the play state defaults
        // to false.
        var list  = LauncherApplication.getMe().musicPresenter.playingSong
        list?.run {
            onChanged(
                mediaPresenter?.let { it.isPlaying } ?: run { false },
                list
            )
        }
    }

    override fun onPause() {
        mediaPresenter?.unregisterOnPlayStateChangedListener(this)
        mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
        super.onPause()
    }

    // Picks the play or pause icon from the current play state before applying the skin.
    val mSkinAttr = object : DrawableSkinAttr(defId = R.drawable.icon_style_media_play) {
        // resTitle and defId are set before delegating, so the skin lookup gets the matching
        // resource name and fallback drawable.
        override fun apply(view: View, delegate: SkinDelegate) {
            val isPlaying = mediaPresenter?.isPlaying == true
            resTitle = if (!isPlaying) "icon_style_media_play" else "icon_style_media_pause"
            defId = if (!isPlaying) R.drawable.icon_style_media_play else R.drawable.icon_style_media_pause
            super.apply(view, delegate)
        }

        // Views that are not ImageViews are left unchanged.
        override fun apply(view: View, newDrawable: Drawable) {
            if (view is ImageView) {
                view.setImageDrawable(newDrawable)
            }
        }
    }

    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        Log.e("MusicDebug","onChanged <<--------------->>>"+ isPlaying + "  "+ song)
        mFavorite?.run {
            // The listener is cleared first so that setting isChecked from the artwork callback is
            // not written back to the provider as a user toggle.
            setOnCheckedChangeListener(null)
        }
        mSeekBar?.run {
            // Max is the song duration in the same milliseconds as progress, or 100000 when there
            // is no song.
            max = song?.duration ?: 100000
        }
        if (mSeekBar?.thumb is AnimationDrawable){
            if (isPlaying){
                (mSeekBar?.thumb as AnimationDrawable).start()
            }else{
                (mSeekBar?.thumb as AnimationDrawable).stop()
            }

        }

        playView?.run {
            mSkinAttr.apply(this, mSkinCore.skinDelegate)
        }

        titleView?.run {
            // A null or UNKNOWN display name falls back to the default title string. The artist
            // below follows the same rule.
            text = if(song?.displayName != null && song.displayName != MediaFiles.UNKNOWN) song?.displayName else getString(R.string.mode_music_title)
        }

        artistView?.run {
            text = if(song?.artist != null && song.artist != MediaFiles.UNKNOWN) song?.artist else getText(R.string.artist_unknown)

        }
        mIcon?.run {
            MusicRes.require().handleMusic(song){ isFavorite, bitmap ->
                mFavorite?.run {
                    isChecked = isFavorite
                }
                setImageBitmap(bitmap)
            }
        }

        // The toggle listener is reattached only for a non-null song, so with no song the checkbox
        // changes nothing. A toggle stores the flag on the song and updates it through the content
        // resolver.
        song?.run {
            mFavorite?.run {
                setOnCheckedChangeListener { buttonView, isChecked ->
                    song.favorite = isChecked
                    MediaProviderUtils.update(requireContext().contentResolver, song)

                }
            }
        }

        // Progress callbacks are turned on only while playing.
        mediaPresenter?.enablePlayProgress(isPlaying)
    }

    override fun onChanged(progress: Int, duration: Int) {
        mSeekBar?.run {
            setProgress(progress, false)
        }
        // Integer division truncates to whole seconds. For example, 125500 and 240000 ms give 125
        // and 240 s, so the circle shows 52 (125/240*100 = 52.08).
        var progressSec = progress / 1000
        var durationSec = duration / 1000
        Log.i("ProgressDebug", "onChanged  progress:" + progress + " duration:" +duration)
        // A duration under one second gives durationSec 0. The guard avoids dividing by it, and
        // the circle keeps its previous value.
        if (durationSec > 0) {
            mCircleProgressbar?.run {
                setProgress(((progressSec.toFloat() / durationSec) * 100).toInt())
            }

        }
        playTimeTv?.run {
            // Minutes are not wrapped at 60, so 3725 s shows as "62:05". The example above shows
            // "02:05".
            text = String.format("%02d:%02d", progressSec/60, progressSec%60)
        }
        remineTimeTv?.run {
            // This label shows the full duration as mm:ss, "04:00" in the example.
            text = String.format("%02d:%02d", durationSec/60, durationSec%60)
        }
    }
}
