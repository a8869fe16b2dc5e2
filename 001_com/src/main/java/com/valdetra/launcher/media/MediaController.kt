/*
 * Drives the media control bar. When the view is created, it hides the progress bar and play time,
 * shows a default cover, and wires the previous, play/pause and next buttons to AutoManager
 * commands. It then observes mId3, mMediaApp and mIcon on MediaManager through the view lifecycle
 * owner, so text, icons and cover refresh on every change. Cover processing runs on an IO
 * coroutine, and the results are applied on the main thread.
 */
package com.valdetra.launcher.media

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valdetra.launcher.R
import com.valdetra.manger.AutoManager
import com.valdetra.utils.BitmapUtils
import com.vanniktech.blurhash.BlurHash
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import syu.base.BaseFragment

@SuppressLint("ResourceType")
class MediaController : BaseFragment(R.layout.media_ctrl_bar) {


    companion object {
        /**
         * Created once with the companion object, so every reference to me returns the same
         * fragment instance.
         */
        val me = MediaController()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.play_progress_bar)?.visibility = View.GONE
        view.findViewById<View>(R.id.play_time)?.visibility = View.GONE
        view.findViewById<ImageView>(R.id.media_icon)?.setImageResource(R.drawable.media_def_icon)

        // Media key codes: previous (0x58), play/pause (0x55), next (0x57)
        view.findViewById<View>(R.id.media_ctrl_prev)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 0x85, 0x58)
        }
        view.findViewById<View>(R.id.media_ctrl_play_pause)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 0x85, 0x55)
        }
        view.findViewById<View>(R.id.media_ctrl_next)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 0x85, 0x57)
        }

        // Each update rewrites title and artist; a playState of 0x3 selects the pause drawable,
        // and any other value selects the play drawable.
        MediaManager.mId3.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.media_title)?.text = it.title
            view.findViewById<TextView>(R.id.media_artist)?.text = it.artist
            view.findViewById<ImageView>(R.id.media_ctrl_play_pause)?.setImageResource(
                if (it.playState == 0x3) R.drawable.music_ctr_pause else R.drawable.music_ctr_play
            )
        }

        MediaManager.mMediaApp.observe(viewLifecycleOwner) {
            view.findViewById<ImageView>(R.id.media_app_icon)?.setImageDrawable(it.appIcon)
        }

        MediaManager.mIcon.observe(viewLifecycleOwner) {
            // A null cover is ignored, so the previous cover and background stay on screen.
            if (it != null) {
                // Size and radius are read here on the main thread, before the coroutine starts,
                // and are then captured for the IO work.
                val iconSize = resources.getDimension(R.dimen.style_media_widget_icon_size)
                val radius = resources.getDimension(R.dimen.auto_style_host_card_radius)
                CoroutineScope(Dispatchers.IO).launch {
                    // The drawable is turned into a bitmap and rounded to a square of iconSize
                    // with corners of radius.
                    val bm = BitmapUtils.filletBitmap(BitmapUtils.drawable2Bitmap(it), iconSize, iconSize, radius)

                    // Blurred copy of the cover used as the bar background
                    val hash = BlurHash.encode(bm, 5, 5)
                    // Encoding with 5 by 5 components keeps only coarse colour areas, and decoding
                    // at the drawable's intrinsic width and height turns them into the blurred
                    // image.
                    val blurBitmap = BlurHash.decode(hash, it.intrinsicWidth, it.intrinsicHeight, 0.5f, true)
                    CoroutineScope(Dispatchers.Main).launch {
                        view.findViewById<ImageView>(R.id.media_icon)?.setImageBitmap(bm)
                        // The background goes on the view captured at creation, since the scopes
                        // are not tied to the view lifecycle.
                        view.setBackgroundDrawable(BitmapDrawable(blurBitmap))
                    }
                }
            }
        }

    }
}
