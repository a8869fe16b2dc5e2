/*
 * Runs a launcher card for online radio. When the view is created, it binds the card's views and
 * builds a MediaPresenter for the online radio service, passing it the play, next and previous
 * buttons. While the card is resumed, it listens for play-state and online-state changes. Each
 * change refreshes the play button through mSkinAttr, which reads the application-wide online
 * presenter to choose a loading animation, a pause icon or a play icon. RadioRes supplies the
 * station's artwork, title, location text and favorite flag. Toggling the favorite checkbox writes
 * the song back through MediaProviderUtils.
 */
package com.valdetra.launcher.style.media

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.CardFragment
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.player.IPlayer
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.media.service.MediaPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.DrawableSkinAttr

class StyleOnlineWidget : CardFragment(R.layout.auto_style_host_media),
    MediaPresenter.OnPlayStateChangedListener, IPlayer.OnlineCallback {
    /**
     * This is read from the application on every access. The skin attribute and onResume use it,
     * not the fragment's own mOnline.
     */
    private val globalOnline: MediaPresenter
        get() {
            return LauncherApplication.me.onlinePresenter
        }
    val mSkinCore: SkinCore by lazy {
        SkinCore.skinCore()
    }
    private var artistView: TextView? = null
    private var playView: ImageView? = null
    private var titleView: TextView? = null
    private var mSeekBar: SeekBar? = null
    var mIcon: ImageView? = null
    private var expand: ImageView? = null
    private var mOnline: MediaPresenter? = null
    private var mFavorite: CheckBox? = null
    /**
     * This is true while the checkbox is set from loaded station data, so the change listener
     * skips saving that value.
     */
    private var updatingFavorite = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.media_play_pause)
        titleView = view.findViewById(R.id.media_title)
        artistView = view.findViewById(R.id.media_artist)
        mSeekBar = view.findViewById(R.id.media_progress)
        mIcon = view.findViewById(R.id.media_icon)
        expand = view.findViewById(R.id.media_expand)
        mFavorite = view.findViewById(R.id.style_music_favorite)
        // The play button is registered with the skin core together with mSkinAttr, which chooses
        // its drawable.
        playView?.let { mSkinCore.addSkinAttr(it, mSkinAttr) }
        mIcon?.setOnClickListener {
            val intent = Intent("com.valdetra.online")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }
        // The card shows no playback position: the time area and seek bar are hidden, and the bar
        // is also disabled.
        val playTimeArea = view.findViewById<View?>(R.id.media_play_time_area)
        playTimeArea?.visibility = View.GONE
        mSeekBar?.isEnabled = false
        mSeekBar?.visibility = View.GONE

        // The presenter gets the online radio service's class name and the play, next and previous
        // views, in that order.
        mOnline = MediaPresenter(
            requireContext(), "com.valdetra.media.online.OnlineRadioService",
            requireView().findViewById(R.id.media_play_pause),
            requireView().findViewById(R.id.media_next),
            requireView().findViewById(R.id.media_prev),
        )
        // While a call is active, the expand view ignores clicks. It becomes clickable again when
        // the call ends.
        bluetoothModel.isCalling
            .observe(viewLifecycleOwner) { value: Boolean ->
                if (value) {
                    expand?.setClickable(false)
                } else {
                    expand?.setClickable(true)
                }
            }
    }

    override fun onResume() {
        // Callbacks are registered here and removed in onPause, so they only arrive while the
        // fragment is resumed.
        mOnline?.registerOnPlayStateChangedListener(this)
        mOnline?.registerOnlineCallback(this)
        super.onResume()

        // The song comes from the global presenter, but the playing flag comes from mOnline. With
        // no song, the text and artwork keep their last values, and only the play button is
        // refreshed.
        val song = LauncherApplication.me.onlinePresenter.playingSong
        if (song != null) {
            onChanged(mOnline?.isPlaying ?: false, song)
        }
        playView?.let { mSkinAttr.apply(it, mSkinCore.skinDelegate) }
    }

    override fun onPause() {
        mOnline?.unregisterOnPlayStateChangedListener(this)
        mOnline?.unregisterOnlineCallback(this)
        super.onPause()
    }

    @SuppressLint("CheckResult")
    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        Log.e("Online", "Online onChanged <<" + (song is RadioSource) + ">>" + isPlaying + "  " + song + " ")
        // The previous song's listener is removed first. If song is null, the checkbox is left
        // with no listener at all.
        mFavorite?.setOnCheckedChangeListener(null)
        // The play button refresh waits 100 ms and then runs on the main dispatcher. Nothing is
        // posted when mH is null.
        mH?.postDelayed({
            CoroutineScope(Dispatchers.Main).launch {
                playView?.let { mSkinAttr.apply(it, mSkinCore.skinDelegate) }
            }
        }, 100)
        if (song != null) {
            mFavorite?.setOnCheckedChangeListener { view: CompoundButton?, isChecked: Boolean ->
                if (updatingFavorite) return@setOnCheckedChangeListener
                song.favorite = isChecked
                MediaProviderUtils.update(
                    requireContext().contentResolver,
                    song
                )
            }
        }
        mIcon?.let {
            // A null song passes a null path. The callback receives a possibly null station and a
            // bitmap. With no station, the title falls back to mode_online_title and the favorite
            // box is unchecked.
            RadioRes.require().handleOnline(song?.path) { i: RadioSource?, bmp: Bitmap ->
                updatingFavorite = true
                mFavorite?.setChecked(if (i != null) i.favorite else false);
                updatingFavorite = false
                it.setImageBitmap(bmp)
                titleView?.let { view ->
                    val text = i?.title ?: getString(R.string.mode_online_title)
                    view.text = text
                }
                artistView?.let { view ->
                    val text = (i?.country ?: "") + " " + (i?.local ?: "") + " " + (i?.type ?: "")
                    view.text = text
                }
            }

        }
    }

    override fun onlineChanged(source: RadioSource?, state: Int) {
        playView?.let { mSkinAttr.apply(it, mSkinCore.skinDelegate) }
    }

    /**
     * This card always reports the fixed id 7.
     */
    override val bindId: Int get() {
        return 7
    }

    companion object {
        val TAG: String = "StyleOnlineWidget"
    }

    // Switches the play button between the loading animation and the play / pause icons.
    internal val mSkinAttr: DrawableSkinAttr =
        object : DrawableSkinAttr(defId = R.drawable.icon_style_media_play) {
            // The drawable is only set when the view is an ImageView. An AnimationDrawable is
            // started so that the loading animation actually runs.
            override fun apply(view: View, newDrawable: Drawable) {
                if (view is ImageView) {
                    view.setImageDrawable(newDrawable)
                }
                if (newDrawable is AnimationDrawable) {
                    newDrawable.start()
                }
            }

            override fun apply(view: View, delegate: SkinDelegate) {
                // State 1 selects the loading animation. Any other state selects the pause icon
                // while playing and the play icon otherwise. resTitle and defId are set before
                // super.apply resolves the drawable from them.
                val loadState: Int = globalOnline.onlineState
                if (loadState == 1) {
                    resTitle = "online_loading_anim"
                    defId = R.drawable.online_loading_anim
                } else {
                    val playing = globalOnline.isPlaying
                    resTitle =
                        if (playing) ("icon_style_media_pause") else ("icon_style_media_play")
                    defId =
                        if (playing) R.drawable.icon_style_media_pause else R.drawable.icon_style_media_play
                }
                super.apply(view, delegate)
            }
        }
}
