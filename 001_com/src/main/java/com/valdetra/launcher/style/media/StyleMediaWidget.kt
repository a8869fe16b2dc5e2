/*
 * Shows a now-playing media card inside a fragment and wires its controls. The previous,
 * play/pause and next buttons each send an AutoManager command, and tapping the icon opens the
 * current media app or falls back to an intent. The rest of the view is filled by observers on the
 * launcher MediaManager's LiveData (ID3 text, source app, display id, play time, artwork), all
 * tied to viewLifecycleOwner so they stop with the view. The mediaApp field is written by one
 * observer and read by the icon click handler.
 */
package com.valdetra.launcher.style.media

import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.valdetra.launcher.R
import com.valdetra.launcher.media.MediaApp
import com.valdetra.launcher.style.CardFragment
import com.valdetra.manger.AutoManager
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.BitmapUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import syu.utils.MediaManager

class StyleMediaWidget : CardFragment(R.layout.auto_style_host_third) {
    /**
     * Built on first access, so requireContext() is evaluated only then, and touching it before
     * the fragment is attached throws.
     */
    private val mediaFoucsManager by lazy {
        MediaManager.createManager(requireContext(), "Media")
    }

    /**
     * Null until mMediaApp first emits, and replaced on each later emission.
     */
    private var mediaApp: com.valdetra.launcher.media.MediaApp? = null
    private var progressBar: ProgressBar? = null
    var mCircleProgressbar: ProgressBar? = null
    private var expand: ImageView? = null

    private val mListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {

        }
    }

    companion object {
        /**
         * One instance, created when the companion object is first loaded and shared by every
         * caller of me.
         */
        val me = StyleMediaWidget()
    }


    override val bindId: Int
        get() = 10

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.media_progress)
        mCircleProgressbar = view.findViewById(R.id.media_circle_progress)
        // All three buttons pass the same first two arguments and differ only in the last. A view
        // missing from the layout just gets no listener.
        view.findViewById<View>(R.id.media_prev)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, 88)
        }
        view.findViewById<View>(R.id.media_play_pause)?.setOnClickListener {
            AutoManager.requestInstance().command(0, 133, 85)
        }
        view.findViewById<View>(R.id.media_next)?.setOnClickListener {
            AutoManager.requestInstance()
                .command(0, 133, 87)
        }
        view.findViewById<ImageView>(R.id.media_icon)?.setOnClickListener {
            // Used when no app has been reported yet or the reported one fails isValid().
            if (mediaApp != null && mediaApp != null && mediaApp!!.isValid()) {
                ActivityUtils.startActivitySafely(requireContext(), mediaApp!!.packageName)
            } else {
                val intent = Intent("com.valdetra.music")
                intent.setPackage("com.valdetra.media")
                startActivity(intent)
            }
        }
        com.valdetra.launcher.media.MediaManager.mId3.observe(viewLifecycleOwner) {
            // Empty fields are skipped, so the previous title or artist stays on screen instead of
            // being blanked.
            if (it.title.isNotEmpty()) {
                view.findViewById<TextView>(R.id.media_title)?.text = it.title
            }
            if (it.artist.isNotEmpty()) {
                view.findViewById<TextView>(R.id.media_artist)?.text = it.artist
            }
        }
        com.valdetra.launcher.media.MediaManager.mMediaApp.observe(viewLifecycleOwner) {
            mediaApp = it
            // The !! means the layout must contain these views, or this observer throws on the
            // first emission.
            val title = view.findViewById<TextView>(R.id.style_media_app_title)!!
            title.isVisible = true
            title.text = it.appTitle
            val icon = view.findViewById<ImageView>(R.id.style_media_app_icon)!!
            icon.isVisible = true
            icon.setImageDrawable(it.appIcon)


        }
        com.valdetra.launcher.media.MediaManager.mDisplayId.observe(viewLifecycleOwner) {
            val youkuImage = view.findViewById<ImageView>(R.id.second_display)!!
            // Shown only for a positive id. Zero or a negative id hides it.
            youkuImage.isVisible = it > 0
        }
        com.valdetra.launcher.media.MediaManager.mPlayTime.observe(viewLifecycleOwner) {
            if (it.isValid()) {
                progressBar?.isVisible = true
                // The linear bar works in raw milliseconds, converted with toInt().
                progressBar?.max = it.duration.toInt()
                progressBar?.progress = it.currentTimeMs.toInt()
                // Guards the division below against a zero duration.
                if (it.duration > 0) {
                    mCircleProgressbar?.run {
                        // Percentage for the circular bar, e.g. 45000 ms of 180000 ms gives 0.25 *
                        // 100 = 25.
                        val progress = (it.currentTimeMs / it.duration.toFloat() * 100).toInt()
                        setProgress(progress)
                    }
                }
            } else {
                // Only the linear bar is hidden. The circular bar keeps its last value.
                progressBar?.isVisible = false
            }
        }
        com.valdetra.launcher.media.MediaManager.mIcon.observe(viewLifecycleOwner) {
            if (it != null) {
                val width = resources.getDimension(R.dimen.style_media_widget_icon_size)
                var rid = resources.getDimension(R.dimen.auto_style_host_card_radius)
                // Conversion and corner rounding run on IO and the result is posted back on Main.
                // The scope belongs to the view lifecycle, so this is cancelled when the view is
                // destroyed.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    var bitmap = BitmapUtils.drawable2Bitmap(it)
                    bitmap = BitmapUtils.filletBitmap(bitmap, width, width, rid)
                    withContext(Dispatchers.Main) {
                        view.findViewById<ImageView>(R.id.media_icon)
                            ?.setImageBitmap(bitmap)
                    }
                }
            }
            if (it==null){
                // With no artwork, a drawable is looked up by name at runtime. A result of 0 means
                // none was found, and then the previous image remains.
                val resId = resources.getIdentifier(
                    "music_icon_00",
                    "drawable",
                    requireContext().packageName
                )
                if (resId>0){
                    val drawable = resources.getDrawable(resId,null)
                    var bitmap = BitmapUtils.drawable2Bitmap(drawable)
                    val width = resources.getDimension(R.dimen.style_media_widget_icon_size)
                    var rid = resources.getDimension(R.dimen.auto_style_host_card_radius)
                    bitmap = BitmapUtils.filletBitmap(Bitmap.createBitmap(bitmap), width, width, rid)
                    CoroutineScope(Dispatchers.Main).launch {
                        view.findViewById<ImageView>(R.id.media_icon)
                            ?.setImageBitmap(bitmap)
                    }
                }
            }
        }
        bluetoothModel.isCalling().apply {
            observe(viewLifecycleOwner) {
                // While a call is active, expand is made non-clickable.
                expand?.isClickable = !it
            }
        }
    }


}
