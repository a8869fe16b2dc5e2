/*
 * Shows the online radio station list and the current station, and keeps a play, pause or loading
 * icon in step with the application-wide online presenter. The list is read on an IO coroutine,
 * diffed against the adapter's current nodes, and the list, diff result and nodes are then passed
 * to a main-thread block. A content observer on the online list URI schedules that reload again.
 * Play-state and online callbacks are registered on resume or show and removed on pause or hide.
 * Each callback re-applies the skin attribute to the play button, and a song change also refreshes
 * the title, the favorite box and the highlighted row.
 */
package com.valdetra.launcher.style.media.content

import android.content.Intent
import android.database.ContentObserver
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.StyleFragment
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.player.IPlayer
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.media.service.MediaPresenter

import kotlin.math.abs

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

class OnlineContent : StyleFragment(R.layout.auto_style_online_content), MediaPresenter.OnPlayStateChangedListener, IPlayer.OnlineCallback {
    companion object {
        const val TAG = "Online"
    }

    var playView: ImageView? = null
    private var titleView: TextView? = null
    private var artistView: TextView? = null
    private var albumView: ImageView? = null
    /**
     * Separate presenter bound to the online service with this fragment's play, next and previous
     * buttons. onResume reads its isPlaying, and onDestroy unbinds it.
     */
    private var mOnline: MediaPresenter? = null
    private var mFavorite: CheckBox? = null
    /**
     * Set while the favorite box is changed from code, so the listener does not write that value
     * back to the provider.
     */
    private var updatingFavorite = false

    var mAdapter = NodeAdapter()

    /**
     * The running list load. It is cancelled before a new one starts, so an older load is stopped
     * before a newer one begins.
     */
    private var job: Job? = null

    var songsRecyclerView: RecyclerView? = null
    /**
     * Adapter index of the highlighted row, or -1 for none. It is used to refresh the old row and
     * to choose between jumping and smooth scrolling.
     */
    var lastPosition = -1
    var noDataMsg: View? = null

    val mSkinCore by lazy { SkinCore.skinCore() }

    /**
     * The delegate overload below picks the resource for the current state before the superclass
     * resolves it. The resolved drawable then goes through the first overload, which starts it if
     * it is an AnimationDrawable.
     */
    public val mSkinAttr = object : DrawableSkinAttr(defId = R.drawable.icon_style_media_play) {
        override fun apply(view: View, newDrawable: Drawable) {
            if (view is ImageView) {
                view.setImageDrawable(newDrawable)
            }
            Log.e(TAG, " >>>>>>>  00 mSkinAttr apply : ${newDrawable as? AnimationDrawable} ")
            (newDrawable as? AnimationDrawable)?.start()
        }

        override fun apply(view: View, delegate: SkinDelegate) {
            // Online state 1 selects the loading animation. Otherwise the pause icon shows while
            // playing and the play icon shows when stopped. resTitle and defId are set together so
            // the skinned and default resources agree.
            if (globalOnline.onlineState == 1) {
                resTitle = "online_loading_anim"
                defId = R.drawable.online_loading_anim
            } else {
                var isPlaying = globalOnline.isPlaying
                resTitle = if (isPlaying) "icon_style_media_pause" else "icon_style_media_play"
                defId = if (isPlaying) R.drawable.icon_style_media_pause else R.drawable.icon_style_media_play
            }
            super.apply(view, delegate)
        }
    }

    /**
     * Read from the application on each access. Listeners are registered here, not on mOnline.
     */
    val globalOnline: MediaPresenter
        get() {
            return LauncherApplication.me.onlinePresenter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playView = view.findViewById(R.id.music_play_pause)
        titleView = view.findViewById(R.id.style_radio_freq_title)
        artistView = view.findViewById(R.id.song_artist)
        albumView = view.findViewById(R.id.style_radio_icon)
        mFavorite = view.findViewById(R.id.style_music_favorite)
        noDataMsg = view.findViewById(R.id.style_music_no_data_msg)

        mOnline = MediaPresenter(
            requireContext(),
            "com.valdetra.media.online.OnlineRadioService",
            requireView().findViewById(R.id.music_play_pause),
            requireView().findViewById(R.id.music_next),
            requireView().findViewById(R.id.music_prev)
        )

        // Registering with the skin core lets a skin change re-apply this attribute to the button.
        playView?.let { mSkinCore.addSkinAttr(it, mSkinAttr) }

        albumView?.setOnClickListener {
            val i = Intent("com.valdetra.online")
            i.`package` = "com.valdetra.media"
            startActivity(i)
        }

        songsRecyclerView = view.findViewById(R.id.style_radio_list)
        songsRecyclerView?.apply {
            layoutManager = JLinearLayoutManager(view.context)
            adapter = mAdapter
            itemAnimator = DefaultItemAnimator().apply {
                addDuration = 250
                removeDuration = 250
            }
            tag = this@OnlineContent
        }
        // Runs the first load at once, without waiting for the observer.
        updateRunner.run()
        requireContext().contentResolver.registerContentObserver(Uri.parse("content://com.valdetra.media/list/8"), false, handlePlayList)
    }

    /**
     * Callbacks are delivered on the getMH() handler. Each change removes any pending runner and
     * reposts it 300 ms later, so a burst of changes causes one reload.
     */
    private val handlePlayList by lazy {
        object : ContentObserver(getMH()) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                Log.e(TAG, " ---------------->> online handlePlayList")
                getMH()?.removeCallbacks(updateRunner)
                getMH()?.postDelayed(updateRunner, 300)
            }
        }
    }

    /**
     * A single shared instance, so removeCallbacks can cancel a pending run before it is posted
     * again.
     */
    val updateRunner = Runnable {
        Log.e(TAG, " ---------------->> updateRunner")
        updateList()
    }

    /**
     * Mirrors onResume and onPause when the fragment is hidden or shown without being paused.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            globalOnline.unregisterOnPlayStateChangedListener(this)
            globalOnline.unregisterOnlineCallback(this)
        } else {
            globalOnline.registerOnPlayStateChangedListener(this)
            globalOnline.registerOnlineCallback(this)
        }
    }

    /**
     * After registering, schedules a list refresh in 200 ms and replays the current song through
     * onChanged, so the views are filled without waiting for a callback.
     */
    override fun onResume() {
        globalOnline.registerOnPlayStateChangedListener(this);
        globalOnline.registerOnlineCallback(this)
        super.onResume()
        getMH()?.removeCallbacks(updateRunner)
        getMH()?.postDelayed(updateRunner, 200)
        globalOnline.playingSong?.let {
            Log.e(TAG, " MusicContent onResume  $it ")
            this.onChanged(mOnline?.isPlaying == true, it)
        }
        playView?.let { mSkinAttr.apply(it, mSkinCore.skinDelegate) }
    }

    override fun onPause() {
        super.onPause();
        globalOnline.unregisterOnPlayStateChangedListener(this);
        globalOnline.unregisterOnlineCallback(this)
    }

    override fun onDestroy() {
        requireContext().contentResolver.unregisterContentObserver(handlePlayList)
        mOnline?.unbind()
        super.onDestroy()
    }

    override fun onChanged(isPlaying: Boolean, song: MediaSource?) {
        Log.e(TAG, " >>>>>>>  00 mSkinAttr  onChanged")
        // Clears the old listener first. With a non-null song, a new listener bound to that song
        // is attached. With a null song, the box keeps no listener.
        mFavorite?.setOnCheckedChangeListener(null)
        // The icon refresh is posted 100 ms later and then launched on the main dispatcher.
        getMH()?.postDelayed({
            CoroutineScope(Dispatchers.Main).launch {
                playView?.let { mSkinAttr.apply(it, mSkinCore.skinDelegate) }
            }
        }, 100)
        song?.let {
            mFavorite?.setOnCheckedChangeListener { _, isChecked ->
                if (updatingFavorite) return@setOnCheckedChangeListener
                it.favorite = isChecked
                MediaProviderUtils.update(requireContext().contentResolver, it)
            }
        }

        // Fills the views from the resolved source and bitmap. A null source gives the default
        // title and an unchecked box, and joining three empty fields with spaces leaves an artist
        // text of two spaces.
        RadioRes.require().handleOnline(song?.path) { source, bmp ->
            updatingFavorite = true
            mFavorite?.isChecked = source?.favorite ?: false
            updatingFavorite = false
            albumView?.setImageBitmap(bmp)
            titleView?.text = source?.title ?: getString(R.string.mode_online_title)
            artistView?.text = "${source?.country ?: ""} ${source?.local ?: ""} ${source?.type ?: ""}"
        }

        // The value is -1 when there is no song or the song is not in the current nodes.
        val playIndex = song?.let { mAdapter.mData.positionOf(it) } ?: -1
        songsRecyclerView?.apply {
            val firstVisibleItemPosition = (songsRecyclerView!!.layoutManager!! as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastVisibleItemPosition = (songsRecyclerView!!.layoutManager!! as LinearLayoutManager).findLastVisibleItemPosition()

            // Only a change of highlighted row refreshes the old row and the new row. Scrolling
            // happens when the new row is at or above the first visible row, or below the last
            // visible row. A first highlight or a move of more than 5 rows jumps there directly:
            // from 3 to 12 jumps, while from 3 to 7 scrolls smoothly.
            if (lastPosition != playIndex) {
                if (lastPosition >= 0) {
                    mAdapter.notifyItemChanged(lastPosition)
                }
                if (playIndex >= 0) {
                    if (playIndex <= firstVisibleItemPosition || playIndex > lastVisibleItemPosition) {
                        if ((lastPosition == -1) || (abs(playIndex - lastPosition) > 5)) {
                            scrollToPosition(playIndex)
                        } else {
                            smoothScrollToPosition(playIndex)
                        }
                    }
                }
                if (playIndex >= 0) {
                    mAdapter.notifyItemChanged(playIndex)
                }
                lastPosition = playIndex
            }
        }
    }

    private fun updateList() {
        // If RadioRes returns a null list, the adapter is left unchanged. The diff runs with move
        // detection against the adapter's current children.
        job?.cancel()
        job = null
        Log.e(TAG, "online play list ------------>> 00")
        job = CoroutineScope(Dispatchers.IO).launch {
            val list = RadioRes.require().onlineList
            if (list != null) {
                Log.e(TAG, "online play list ------------>> 01 size : ${list.size}")
                val nodes = Node.createNodesWithAdapter(list, OnlineItem::class.java, mAdapter)
                val diffResult = DiffUtil.calculateDiff(AudioSourceDiff(mOldList = mAdapter.mData.children, mNewList = nodes), true)

                Log.e(TAG, "play list ------------>> 01  ${list.size}")
                withContext(Dispatchers.Main, OnlineContentUpdateListClosure1x1x1(this@OnlineContent, list, diffResult, nodes))
            }
        }
    }

    /**
     * Only the icon is refreshed. The attribute reads the presenter's own onlineState, so the
     * state argument here is only logged.
     */
    override fun onlineChanged(source: RadioSource?, state: Int) {
        Log.e(TAG, " >>>>>>>>>>>>>>>> #######  010101   onlineChanged source: $source  state: $state ")
        playView?.let { mSkinAttr.apply(it, mSkinCore.skinDelegate) }
    }

    /**
     * Two AudioSource rows count as the same only when id, path and favorite all match, so a
     * favorite toggle redraws that row. A position out of range yields null data and falls back to
     * the superclass comparison.
     */
    class AudioSourceDiff(mOldList: List<Node<*>>? = null, mNewList: List<Node<*>>? = null) : NodeDiffAdapter(mOldList, mNewList) {
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldNode = if (oldList != null && oldItemPosition < oldList!!.size) oldList!![oldItemPosition] else null
            val newNode = if (newList != null && newItemPosition < newList!!.size) newList!![newItemPosition] else null

            val oldData = oldNode?.data
            val newData = newNode?.data

            if (oldData is AudioSource && newData is AudioSource) {
                return oldData.id == newData.id && oldData.path == newData.path && oldData.favorite == newData.favorite
            }
            return super.areContentsTheSame(oldItemPosition, newItemPosition)
        }
    }
}
