/*
 * Keeps the chosen list number in MusicEntry.musicListIndex, so the radio buttons restore the
 * choice and each change reloads the list. The query runs on an IO coroutine and the adapter is
 * replaced on the main thread. The all-songs and favourites loads also store their results in
 * MusicEntry.
 */
package com.valdetra.launcher.music

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.MusicEntry
import com.valdetra.launcher.R
import com.valdetra.launcher.music.items.AudioItem
import com.valdetra.launcher.music.items.PlayListItem
import com.valdetra.media.provider.MediaProviderUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager

/**
 * The older host's music page: the media app's songs in three lists, numbered as the items play
 * them (MusicEntry.musicListIndex): 1 the play list, 2 all songs, 3 the favourites.
 */
class MusicBrowser : Fragment(R.layout.music_browser) {

    /**
     * Internal, so other classes in the module can reach the adapter that updateList fills.
     */
    internal var mAdapter: NodeAdapter = NodeAdapter()

    private var job: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.songs_list)?.apply {
            layoutManager = JLinearLayoutManager(view.context)
            adapter = mAdapter
        }
        view.findViewById<RadioGroup>(R.id.list_group)?.apply {
            // Checked before the listener is set, so restoring the choice fires no reload; the
            // explicit updateList call below does the first load. Any stored value other than 2 or
            // 3 selects the play list.
            check(
                when (MusicEntry.musicListIndex.value) {
                    2 -> R.id.list_all
                    3 -> R.id.list_favorites
                    else -> R.id.list_playing
                }
            )
            // Stores the new number before reloading, because updateList reads its choice from
            // MusicEntry.musicListIndex and not from the button.
            setOnCheckedChangeListener { _, checkedId ->
                MusicEntry.musicListIndex.value = when (checkedId) {
                    R.id.list_all -> 2
                    R.id.list_favorites -> 3
                    else -> 1
                }
                updateList()
            }
        }
        updateList()
    }

    private fun updateList() {
        // A newer choice cancels the older load, so its list is never shown after the new one.
        job?.cancel()
        val resolver = requireContext().contentResolver
        // Read on the main thread and captured, so the coroutine loads the list that was chosen at
        // call time even if the choice changes while it runs.
        val index = MusicEntry.musicListIndex.value
        job = CoroutineScope(Dispatchers.IO).launch {
            when (index) {
                2 -> {
                    val audios = MediaProviderUtils.allAudios(resolver)
                    withContext(Dispatchers.Main) {
                        // Set on the main thread in the same block as the adapter update, so the
                        // stored list matches the list on screen.
                        MusicEntry.allAudios = audios
                        mAdapter.replace(Node.createNodesWithAdapter(audios, AudioItem::class.java, mAdapter))
                    }
                }

                3 -> {
                    val favorites = MediaProviderUtils.favoriteAudios(resolver)
                    // FavoriteItem plays the entry at its row's position in this list.
                    MusicEntry.favorites = favorites
                    // MusicBrowserUpdateListClosure3x1x1 is the block run on the main thread; it
                    // is given the favourites and this fragment.
                    withContext(Dispatchers.Main, MusicBrowserUpdateListClosure3x1x1(favorites, this@MusicBrowser))
                }

                else -> {
                    val playList = MediaProviderUtils.playListAudios(resolver)
                    withContext(Dispatchers.Main) {
                        mAdapter.replace(Node.createNodesWithAdapter(playList, PlayListItem::class.java, mAdapter))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * One lazily created instance is shared by every caller, so its adapter and running job
         * belong to that single fragment.
         */
        val me by lazy { MusicBrowser() }
    }
}
