/*
 * Shows the currently playing media by observing MediaManager's live data for track text, source
 * app, playback position and cover art, and writing each into its views. The control buttons send
 * commands through AutoManager, and the cover icon launches the source app. The observers are
 * bound to viewLifecycleOwner, so they stop when the view is destroyed. Covers are converted and
 * rounded off the main thread, and each new cover cancels the job still converting the previous
 * one.
 */
package com.valdetra.launcher.style.negative

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.valdetra.launcher.R
import com.valdetra.launcher.media.MediaApp
import com.valdetra.launcher.media.MediaManager
import com.valdetra.manger.AutoManager
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import syu.base.BaseFragment

class NegativeMedia : BaseFragment(R.layout.style_negative_media) {

    companion object {
        /**
         * One instance, created with the companion and shared by every caller.
         */
        val me: NegativeMedia = NegativeMedia()
    }

    /**
     * Written by the mMediaApp observer and read by the icon click; it stays null until the first
     * emission, and clicks do nothing until then.
     */
    private var mediaApp:MediaApp? = null
    private var progressBar: ProgressBar? = null
    private var mTitle: TextView? = null
    private var mArtist: TextView? = null
    /**
     * Keeps the running cover conversion so that the next emission can cancel it before it
     * overwrites the image.
     */
    private var coverJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化进度条
        progressBar = view.findViewById(R.id.media_progress)

        // 初始化曲目信息
        mTitle = view.findViewById(R.id.media_title)
        mArtist = view.findViewById(R.id.media_artist)

        // 按钮点击事件
        view.findViewById<View>(R.id.media_prev)?.setOnClickListener {
            // All three control buttons send the same first two arguments and differ only in the
            // third.
            AutoManager.requestInstance()
                .command(0, 133, 88)
        }

        view.findViewById<View>(R.id.media_play_pause)?.setOnClickListener {
            AutoManager.requestInstance()
                .command(0, 133, 85)
        }

        view.findViewById<View>(R.id.media_next)?.setOnClickListener {
            AutoManager.requestInstance()
                .command(0, 133, 87)
        }

        view.findViewById<ImageView>(R.id.media_icon)?.setOnClickListener {
            mediaApp?.let {
                ActivityUtils.startActivitySafely(requireContext(), it.packageName)
            }
        }

        MediaManager.mId3.observe(viewLifecycleOwner) {
            // An empty title or artist keeps the previous text rather than blanking the label.
            if (it.title.isNotEmpty()) mTitle?.text = it.title
            if (it.artist.isNotEmpty()) mArtist?.text = it.artist
        }

        MediaManager.mMediaApp.observe(viewLifecycleOwner) {
            mediaApp = it

            // The !! throws if the layout has no view with this id.
            val iconView = view.findViewById<ImageView>(R.id.style_media_app_icon)!!

            iconView.isVisible = true
            iconView.setImageDrawable(it.appIcon)
        }

        MediaManager.mPlayTime.observe(viewLifecycleOwner) {
            // An invalid play time hides the bar and both time labels.
            if (it.isValid()){
                // 更新进度条
                progressBar?.isVisible = true
                progressBar?.max = it.duration.toInt()
                progressBar?.progress =  it.currentTimeMs.toInt()
                
                // Integer division turns milliseconds into whole seconds, for example 125400 ms
                // becomes 125 s and shows as 02:05.
                val current = (it.currentTimeMs.toInt()/1000)
                val total = (it.duration.toInt()/1000)

                // 更新播放时间&总时长(格式: mm:ss)
                (requireView().findViewById<View>(R.id.media_play_time) as? TextView)?.apply {
                    isVisible = true
                    // There is no hour field, so 3725 s shows as 62:05.
                    text = String.format("%02d:%02d", current / 60, current % 60)
                }

                (requireView().findViewById<View>(R.id.media_play_remine) as? TextView)?.apply {
                    isVisible = true
                    // This label gets the total length, formatted the same way as the current
                    // time.
                    text = String.format("%02d:%02d", total / 60, total % 60)
                }
            }else{
                progressBar?.isVisible = false
                (requireView().findViewById<View>(R.id.media_play_time) as? TextView)?.isVisible = false
                (requireView().findViewById<View>(R.id.media_play_remine) as? TextView)?.isVisible = false
            }
        }

        MediaManager.mIcon.observe(viewLifecycleOwner) {
            // 更新封面图片
            coverJob?.cancel()
            if (it != null ) {
                // Both dimensions are read on the main thread before the IO work starts.
                val imageSize: Float = resources.getDimension(R.dimen.style_media_widget_icon_size)
                val radius: Float = resources.getDimension(R.dimen.auto_style_host_card_radius)
                // Decoding and rounding run on IO, and only setImageBitmap returns to Main.
                coverJob = CoroutineScope(Dispatchers.IO).launch {
                    var bitmap = BitmapUtils.drawable2Bitmap(it)
                    bitmap = BitmapUtils.filletBitmap(bitmap, imageSize, imageSize, radius)
                    withContext(Dispatchers.Main) {
                        view.findViewById<ImageView>(R.id.media_icon)?.setImageBitmap(bitmap)
                    }
                }

            }

            // 如果媒体图标无效设置默认图标
            if (it == null) {
                // The drawable is looked up by name, and getIdentifier returns 0 when it is
                // missing, so the check below skips the fallback.
                val resourceId = resources.getIdentifier(
                    "music_icon_00",
                    "drawable",
                    requireContext().packageName
                )

                if (resourceId > 0) {
                    // In this default path, decoding and rounding happen on the main thread, and
                    // only the final set is posted.
                    val drawable = resources.getDrawable(resourceId, null)
                    var bitmap = BitmapUtils.drawable2Bitmap(drawable)
                    val imageSize: Float =
                        resources.getDimension(R.dimen.style_media_widget_icon_size)
                    val radius: Float = resources.getDimension(R.dimen.auto_style_host_card_radius)
                    val copy = Bitmap.createBitmap(bitmap)
                    bitmap = BitmapUtils.filletBitmap(copy, imageSize, imageSize, radius)
                    CoroutineScope(Dispatchers.Main).launch {
                        view.findViewById<ImageView>(R.id.media_icon)?.setImageBitmap(bitmap)
                    }
                }
            }

        }

    }
}
