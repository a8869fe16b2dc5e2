/*
 * A launcher panel fragment for online radio that shows the station name, details, artwork and a
 * play/pause button. It uses two presenters. mOnline, built here for the online radio service,
 * carries this fragment's listener registrations between onResume and onPause. The
 * application-wide onlinePresenter supplies the state that the skin attribute reads. The button is
 * re-skinned on resume, 100 ms after each play-state change, and on every onlineChanged callback.
 * Station text and artwork come from a RadioRes lookup keyed by the media path.
 */
package com.valdetra.launcher.style.negative

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.player.IPlayer
import com.valdetra.media.service.MediaPresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.DrawableSkinAttr

import syu.base.BaseFragment

class NegativeOnline : BaseFragment(R.layout.style_negative_online),
    MediaPresenter.OnPlayStateChangedListener,
    IPlayer.OnlineCallback {

    companion object {
        const val TAG = "NegativeMusic"
    }

    val mSkinCore: SkinCore by lazy {
        SkinCore.skinCore()
    }

    var playView: ImageView? = null
    var titleView: TextView? = null
    var artistView: TextView? = null
    var mIcon: ImageView? = null
    /**
     * Fetched from the application on every access, so the icon follows the application-wide
     * presenter rather than mOnline.
     */
    private val globalOnline: MediaPresenter
        get() = LauncherApplication.me.onlinePresenter

    // Shows a loading animation while connecting, otherwise the play/pause icon
    private val mSkinAttr = object : DrawableSkinAttr(
        defId = R.drawable.icon_style_media_play
    ) {
        // If the skin resolves to an AnimationDrawable it is started, so the loading animation
        // plays. Static icons are simply set.
        override fun apply(view: View, newDrawable: Drawable) {
            if (view is ImageView) view.setImageDrawable(newDrawable)
            (newDrawable as? AnimationDrawable)?.start()
        }

        // Online state 1 takes priority and shows the loading animation. In every other state the
        // play or pause icon is chosen from the playing flag.
        override fun apply(view: View, delegate: SkinDelegate) {

            if (globalOnline.onlineState == 1) {
                resTitle = "online_loading_anim"
                defId = R.drawable.online_loading_anim
            } else {
                val flag = globalOnline.isPlaying
                Log.e("Online", "NegativeOnline apply <<  $flag ")
                val resName = if (!flag) {
                    "icon_style_negative_media_play"
                } else {
                    "icon_style_negative_media_pause"
                }

                val defId = if (!flag) {
                    R.drawable.icon_style_negative_media_play
                } else {
                    R.drawable.icon_style_negative_media_pause
                }
                resTitle = resName
                this.defId = defId
            }
            // Runs after either branch, so the base call sees the resource name and default id
            // that were just assigned.
            super.apply(view, delegate)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById<ImageView>(R.id.media_play_pause)
        titleView = view.findViewById<TextView>(R.id.media_title)
        artistView = view.findViewById<TextView>(R.id.media_artist)
        mIcon = view.findViewById<ImageView>(R.id.media_icon)
        mIcon?.setOnClickListener {

            // Tapping the artwork sends an explicit intent to the media package's online action.
            val intent = Intent("com.valdetra.online")
            intent.setPackage("com.valdetra.media")
            startActivity(intent)
        }
        playView?.let {
            mSkinCore.addSkinAttr(it, mSkinAttr)
        }
        // This second presenter is used only to register and unregister callbacks, while the icon
        // state is read from globalOnline.
        mOnline = MediaPresenter(
            requireContext(),
            "com.valdetra.media.online.OnlineRadioService",
            requireView().findViewById(R.id.media_play_pause),
            requireView().findViewById(R.id.media_next),
            requireView().findViewById(R.id.media_prev)
        )
    }

    private var mOnline: MediaPresenter? = null
    var onlineState: Int = 0
    /**
     * Listeners are added first and the icon is then reapplied, so it matches the current state
     * after the fragment returns to view.
     */
    override fun onResume() {
        mOnline?.registerOnPlayStateChangedListener(this)
        mOnline?.registerOnlineCallback(this)
        super.onResume()
        playView?.let {
            mSkinAttr.apply(it, mSkinCore.skinDelegate)
        }
    }

    override fun onPause() {
        mOnline?.unregisterOnPlayStateChangedListener(this)
        mOnline?.unregisterOnlineCallback(this)
        super.onPause()
    }

    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        Log.e(
            "Online",
            "NegativeOnline onChanged <<" + (song is RadioSource) + ">>" + isPlaying + "  " + song + " "
        )
        // The icon refresh is posted with a 100 ms delay and runs through a Main-dispatcher
        // coroutine. Nothing is scheduled when mH is null.
        mH?.postDelayed({
            CoroutineScope(Dispatchers.Main).launch {
                playView?.let {
                    mSkinAttr.apply(it, mSkinCore.skinDelegate)
                }
            }
        }, 100)
        // Missing fields become empty strings. A null result therefore shows the default title and
        // an artist line made of two spaces, and country "X" alone gives "X" followed by two
        // spaces.
        RadioRes.require().handleOnline(song?.path) { it, bitmap ->
            titleView?.text = it?.title ?: getString(R.string.mode_online_title)
            artistView?.text = "${it?.country ?: ""} ${it?.local ?: ""} ${it?.type ?: ""}"
            mIcon?.setImageBitmap(bitmap)
        }
    }

    /**
     * Both arguments are ignored. The skin attribute reads the loading and playing state from
     * globalOnline instead.
     */
    override fun onlineChanged(source: RadioSource?, state: Int) {
        playView?.let {
            mSkinAttr.apply(it, mSkinCore.skinDelegate)
        }
    }
}
