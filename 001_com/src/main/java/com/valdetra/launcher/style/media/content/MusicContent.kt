/*
 * Drives a music panel fragment. It creates a MediaPresenter bound to the music service and its
 * play, next and previous buttons, then copies the presenter's play mode, play state and progress
 * callbacks onto the title, artist, album art, favorite box, seek bar, time labels and a playlist
 * list. The three callbacks are registered on resume or when the fragment is shown, and
 * unregistered on pause or when it is hidden. The playlist is loaded from the media provider off
 * the main thread, diffed against the adapter's current nodes and applied on the main thread. That
 * reload is triggered by a content observer on the play list URI and by updateRunner, and
 * lastPosition records which list row belongs to the playing song.
 */
package com.valdetra.launcher.style.media.content

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MusicEntry
import com.valdetra.launcher.R
import com.valdetra.launcher.style.StyleFragment
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.player.PlayMode
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.media.service.MediaPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.DrawableSkinAttr
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.NodeDiffAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager
import kotlin.math.abs

class MusicContent : StyleFragment(R.layout.auto_style_music_content),
    MediaPresenter.OnPlayModeChangedListener,
    MediaPresenter.OnPlayStateChangedListener,
    MediaPresenter.OnPlayProgressChangedListener {


    private var playView: ImageView? = null
    private var titleView: TextView? = null
    private var artistView: TextView? = null
    private var albumView: ImageView? = null
    private var mFavorite: CheckBox? = null
    private var modeView: ImageView? = null


    private var progressBar: SeekBar? = null

    var mediaPresenter: MediaPresenter? = null

    var mCircleProgressbar: ProgressBar? = null
    var playTimeTv: TextView? = null
    var remineTimeTv: TextView? = null

    internal var noDataMsg: View? = null

    internal var songsRecyclerView: RecyclerView? = null
    internal var mAdapter: NodeAdapter = NodeAdapter()

    /**
     * A value of -1 means no row is marked as the playing song. onChanged(isPlaying, song)
     * compares against it to decide which rows to refresh and whether to scroll.
     */
    internal var lastPosition: Int = -1

    private val mSkinCore: SkinCore by lazy(MusicContentMSkinCoreClosure2)

    /**
     * True while the user drags the seek bar. Progress callbacks then leave the bar alone so the
     * thumb does not jump back under the finger.
     */
    var isTouching: Boolean = false

    /**
     * Skin attribute for the play button whose image follows the presenter's play state instead of
     * a fixed resource.
     */
    private val mSkinAttr = object : DrawableSkinAttr(defId = R.drawable.icon_style_media_play) {

        override fun apply(view: View, newDrawable: Drawable) {
            if (view is ImageView) {
                view.setImageDrawable(newDrawable)
            }
        }

        // Picks the pause image while playing and the play image otherwise. It sets both resTitle
        // and defId before delegating to super.apply, so both values match the current state when
        // the base runs.
        override fun apply(view: View, delegate: SkinDelegate) {
            val playing = mediaPresenter?.isPlaying == true
            resTitle = if (playing) {
                "icon_style_media_pause"
            } else {
                "icon_style_media_play"
            }
            defId = if (playing) {
                R.drawable.icon_style_media_pause
            } else {
                R.drawable.icon_style_media_play
            }
            super.apply(view, delegate)
        }
    }

    // 播放列表变化时刷新列表
    private val handlePlayList by lazy {
        MusicContentHandlePlayListClosure2x1(this, mH)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playView = view.findViewById(R.id.music_play_pause)
        titleView = view.findViewById(R.id.style_radio_freq_title)
        artistView = view.findViewById(R.id.song_artist)
        albumView = view.findViewById(R.id.style_radio_icon)
        progressBar = view.findViewById(R.id.play_seek_bar)
        mFavorite = view.findViewById(R.id.style_music_favorite)
        modeView = view.findViewById(R.id.music_ctr_mode)

        noDataMsg = view.findViewById(R.id.style_music_no_data_msg)

        playTimeTv = view.findViewById(R.id.media_play_time)
        remineTimeTv = view.findViewById(R.id.media_play_remine)

        mCircleProgressbar = view.findViewById(R.id.media_circle_progress)

        // The presenter is also published through MusicEntry.musicPresenter below, and that
        // reference is cleared again in onDestroy.
        mediaPresenter = MediaPresenter(
            requireContext(),
            "com.valdetra.media.music.MusicService",
            requireView().findViewById(R.id.music_play_pause),
            requireView().findViewById(R.id.music_next),
            requireView().findViewById(R.id.music_prev)
        )


        playView?.let {
            mSkinCore.addSkinAttr(it, mSkinAttr)
        }

        modeView?.setOnClickListener {
            mediaPresenter?.nextPlayMode()
        }

        progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var toProgress: Int? = null
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags are recorded, so the setProgress calls made from the progress
                // callback never cause a seek.
                if (fromUser) {
                    toProgress = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTouching = true
            }

            // One seek is sent when the finger lifts. A touch without movement leaves toProgress
            // null and seeks nothing, and resetting it keeps a stale value from being reused on
            // the next touch.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                toProgress?.let {
                    mediaPresenter?.seekTo(it)
                }
                toProgress = null
                isTouching = false
            }

        })

        albumView?.setOnClickListener {
            val intent = Intent("com.valdetra.music")
            intent.setPackage("com.valdetra.media")

            startActivity(intent)
        }

        songsRecyclerView = view.findViewById(R.id.style_radio_list)
        songsRecyclerView?.apply {
            layoutManager = JLinearLayoutManager(view.context)
            adapter = mAdapter

            itemAnimator = DefaultItemAnimator().apply {
                addDuration = 250
                removeDuration = 250
            }
            tag = this@MusicContent
        }

        MusicEntry.musicPresenter = mediaPresenter
        // Loads the list once right away; onResume schedules another load 200 ms later.
        updateRunner.run()
        // 监听播放列表的变化
        requireContext().contentResolver.registerContentObserver(
            Uri.parse("content://com.valdetra.media/list/1"),
            false,
            handlePlayList,
        )

    }


    val updateRunner = Runnable {
        updateList()
    }

    /**
     * Mirrors onResume and onPause for show and hide, so a hidden panel stops receiving presenter
     * callbacks.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            mediaPresenter?.unregisterOnPlayModeChangedListener(this)
            mediaPresenter?.unregisterOnPlayStateChangedListener(this)
            mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
        } else {
            mediaPresenter?.registerOnPlayModeChangedListener(this)
            mediaPresenter?.registerOnPlayStateChangedListener(this)
            mediaPresenter?.registerOnPlayProgressChangedListener(this)
        }
    }

    override fun onResume() {
        Log.e("Home", " === MusicContent onResume ")
        // 监听播放模式变化
        mediaPresenter?.registerOnPlayModeChangedListener(this)
        // 监听歌曲播放变化
        mediaPresenter?.registerOnPlayStateChangedListener(this)
        // 监听播放进度变化
        mediaPresenter?.registerOnPlayProgressChangedListener(this)
        super.onResume()
        // Any pending updateRunner is removed before it is posted again, so repeated resumes queue
        // only one updateList call.
        mH?.removeCallbacks(updateRunner)
        mH?.postDelayed(updateRunner, 200)
        // Pushes the song already playing straight into the state callback, so the panel is filled
        // without waiting for the presenter to report a change. This is skipped when there is no
        // playing song.
        LauncherApplication.me.musicPresenter.playingSong?.apply {
            Log.e("music", " === MusicContent onResume  ${this} ")
            onChanged(mediaPresenter?.isPlaying ?: false, this)
        }
    }

    override fun onPause() {
        Log.e("Home", " === MusicContent onPause ")
        super.onPause()
        // 不监听播放模式变化
        mediaPresenter?.unregisterOnPlayModeChangedListener(this)
        // 不监听歌曲播放是否播放
        mediaPresenter?.unregisterOnPlayStateChangedListener(this)
        // 不监听歌曲播放进度变化
        mediaPresenter?.unregisterOnPlayProgressChangedListener(this)
    }

    override fun onDestroy() {
        // Undoes the registrations from onViewCreated: the list observer, the shared MusicEntry
        // reference and the presenter's binding.
        requireContext().contentResolver.unregisterContentObserver(handlePlayList)
        MusicEntry.musicPresenter = null

        mediaPresenter?.unbind()
        mediaPresenter = null;
        super.onDestroy()
    }

    private var job: Job? = null

    private fun updateList() {
        // Cancelling the previous job stops an older load that has not yet switched to the main
        // thread from applying its stale result over a newer one.
        job?.cancel()
        job = null
        Log.e("Home", "play list ------------>> 00")
        job = CoroutineScope(Dispatchers.IO).launch {
            // 1. 准备新数据（项目原样 List）
            val newSources =
                MediaProviderUtils.playListAudios(requireContext().contentResolver)
            // Sources are wrapped as MusicItem nodes for mAdapter. The diff below compares them
            // with the adapter's current children, with move detection enabled by the true
            // argument.
            val newProjects = Node.createNodesWithAdapter(newSources, MusicItem::class.java, mAdapter)

            // 2. diff（只用 DiffUtil）
            val result = DiffUtil.calculateDiff(
                AudioSourceDiff(mAdapter.mData?.children, newProjects), true
            )
            Log.e("Home", "play list ------------>> 01  ${newSources.size}")
            // 3. 主线程应用（只 dispatch 一次）
            withContext(
                Dispatchers.Main,
                MusicContentUpdateListClosure1x1x1(this@MusicContent, newSources, result, newProjects)
            )
        }
    }

    /**
     * Diff callback that judges song rows by their data fields and leaves every other comparison
     * to NodeDiffAdapter.
     */
    inner class AudioSourceDiff(mOldList: List<Node<*>>? = null, mNewList: List<Node<*>>? = null) :
        NodeDiffAdapter(mOldList, mNewList) {
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldNode = oldList?.getOrNull(oldItemPosition)
            val newNode = newList?.getOrNull(newItemPosition)
            // 两边都是歌曲时按 id、路径和收藏状态比较
            val oldData = oldNode?.data
            val newData = newNode?.data
            // For example, two rows with the same id and path but a toggled favorite flag count as
            // changed, so that row is rebound.
            if (oldData is AudioSource && newData is AudioSource) {
                return oldData.id == newData.id &&
                        oldData.path == newData.path &&
                        oldData.favorite == newData.favorite
            }
            return super.areContentsTheSame(oldItemPosition, newItemPosition)
        }
    }


    /**
     * Modes other than LOOP, SINGLE and SHUFFLE all get the list icon.
     */
    override fun onChanged(mode: PlayMode) {
        modeView?.apply {
            setImageResource(
                when (mode) {
                    PlayMode.LOOP -> R.drawable.style_media_expand_loop
                    PlayMode.SINGLE -> R.drawable.style_media_expand_single
                    PlayMode.SHUFFLE -> R.drawable.style_media_expand_shuff
                    else -> R.drawable.style_media_expand_list
                }
            )
        }
    }

    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        // Detached first so that, when song is null, no listener tied to an earlier song stays on
        // the checkbox.
        mFavorite?.setOnCheckedChangeListener(null)

        // The elvis applies to the whole product, so with no song the max is 100 * 1000 = 100000.
        progressBar?.max =
            song?.duration ?: 100 * 1000

        playView?.let {
            mSkinAttr.apply(
                it,
                mSkinCore.skinDelegate,
            )
        }

        // A missing or MediaFiles.UNKNOWN display name falls back to the default music title
        // string.
        titleView?.text = song
            ?.displayName
            ?.let {
                if (it == MediaFiles.UNKNOWN) null else it
            } ?: getString(R.string.mode_music_title)

        // Only MediaFiles.UNKNOWN is replaced with the unknown-artist string; a null song leaves
        // the text null.
        artistView?.text = if (song?.artist == MediaFiles.UNKNOWN) getString(R.string.artist_unknown) else song?.artist
        // Each user toggle stores the flag on the song object and writes it back through the media
        // provider.
        song?.let {
            mFavorite?.setOnCheckedChangeListener { _, isChecked ->
                it.favorite = isChecked

                MediaProviderUtils.update(requireContext().contentResolver, it)
            }
        }
        // The favorite state and album bitmap come from MusicRes through this callback, not from
        // the song object directly.
        MusicRes.require().handleMusic(song) { favorite, bmp ->
            mFavorite?.isChecked = favorite
            albumView?.setImageBitmap(bmp)
        }

        // Progress updates are turned on only while playing.
        mediaPresenter?.enablePlayProgress(isPlaying)

        // Is -1 when there is no song or positionOf returns null.
        val newPosition = song?.let {
            mAdapter.mData?.positionOf(it)
        } ?: -1

        songsRecyclerView?.apply {
            val firstPosition =
                (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastPosition =
                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // Nothing is refreshed or scrolled when the playing row has not changed.
            if (this@MusicContent.lastPosition != newPosition) {
                if (this@MusicContent.lastPosition >= 0) {
                    mAdapter.notifyItemChanged(this@MusicContent.lastPosition)
                }
                // Scrolls only when the new row is at or above the first visible row, or below the
                // last one. For example, with rows 3 to 9 visible, row 12 scrolls and row 6 does
                // not.
                if (newPosition >= 0 && (newPosition <= firstPosition || newPosition > lastPosition)) {
                    // Short hops from a known row are animated. From row 10, row 14 scrolls
                    // smoothly while row 40 jumps.
                    if (this@MusicContent.lastPosition != -1 && abs(newPosition - this@MusicContent.lastPosition) <= 5) {
                        smoothScrollToPosition(newPosition)
                    } else {
                        scrollToPosition(newPosition)
                    }
                }
                if (newPosition >= 0) {
                    mAdapter.notifyItemChanged(newPosition)
                }
                this@MusicContent.lastPosition = newPosition
            }
        }

    }


    /**
     * For example, progress 75500 and duration 200000 give pos 75 and dur 200, a circle value of
     * 37, and labels "01:15" and "03:20".
     */
    override fun onChanged(progress: Int, duration: Int) {
        if (!isTouching)
            progressBar?.setProgress(progress, false)
        val pos = progress / 1000;
        val dur = duration / 1000;
        if (dur > 0) {
            mCircleProgressbar?.progress = (pos.toFloat() / dur * 100).toInt()
        }

        playTimeTv?.text = String.format("%02d:%02d", pos / 60, pos % 60)
        // Shows the full length dur, formatted like the elapsed time.
        remineTimeTv?.text = String.format("%02d:%02d", dur / 60, dur % 60)
    }

}
