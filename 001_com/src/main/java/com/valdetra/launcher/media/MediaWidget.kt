/*
 * Hosts the media controller layout as one shared fragment: three buttons send playback commands
 * through AutoManager, and three MediaManager live values drive the title and artist, the source
 * app's name and icon, and the artwork. Observers are tied to viewLifecycleOwner, so they stop
 * when the view is destroyed. Artwork is turned into a rounded bitmap and a blurred copy off the
 * main thread, then both are applied on the main thread.
 */
package com.valdetra.launcher.media

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valdetra.launcher.R
import com.valdetra.manger.AutoManager
import com.valdetra.utils.BitmapUtils
import com.vanniktech.blurhash.BlurHash
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MediaWidget : Fragment(R.layout.media_controller) {

    companion object {
        /**
         * Created once when the companion is first used; me returns this same object on every
         * call.
         */
        private val instance: MediaWidget = MediaWidget()
        val me: MediaWidget
            get() {
                return instance
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three buttons pass the same first two arguments and differ only in the third; a
        // button missing from the layout is simply skipped.
        view.findViewById<View>(R.id.media_prev)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, 88)
        }

        view.findViewById<View>(R.id.media_play_pause)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, 85)
        }

        view.findViewById<View>(R.id.media_next)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, 87)
        }

        // bind media info
        MediaManager.mId3.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.media_title)?.text = it.title
            view.findViewById<TextView>(R.id.media_artist)?.text = it.artist
        }

        MediaManager.mMediaApp.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.app_title)?.text = it.appTitle
            view.findViewById<ImageView>(R.id.app_icon)?.setImageDrawable(it.appIcon)
        }

        // A null artwork value leaves the current icon and background as they are.
        MediaManager.mIcon.observe(viewLifecycleOwner) icon@{ icon ->
            if (icon == null) return@icon;

            // Sizes are read here on the main thread, before the switch to the IO dispatcher.
            val iconSize = resources.getDimension(R.dimen.style_media_widget_icon_size)
            val radius = resources.getDimension(R.dimen.auto_style_host_card_radius)
            CoroutineScope(Dispatchers.IO).launch {
                var bmp = BitmapUtils.drawable2Bitmap(icon);
                // The bitmap is rounded to a square of the widget icon size using the card corner
                // radius.
                bmp = BitmapUtils.filletBitmap(bmp, iconSize, iconSize, radius)
                // With 5 x 5 components only coarse colour areas survive, so the decoded image is
                // a soft blur.
                val blurhash = BlurHash.encode(bmp, 5, 5)
                // The blurred copy is decoded at the drawable's own intrinsic size, not at the
                // rounded icon size.
                val blurBmp =
                    BlurHash.decode(blurhash, icon.intrinsicWidth, icon.intrinsicHeight, 0.5f, true)

                CoroutineScope(Dispatchers.Main).launch {
                    view.findViewById<ImageView>(R.id.media_icon)?.setImageBitmap(bmp)
                    // The captured view is used, as the fragment's view may already be destroyed
                    // when this coroutine resumes.
                    view.setBackgroundDrawable(BitmapDrawable(blurBmp))
                }
            }
        }

    }

}
