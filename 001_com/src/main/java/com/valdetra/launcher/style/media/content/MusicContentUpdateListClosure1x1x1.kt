/*
 * Applies a computed playlist diff to MusicContent inside a coroutine: it shows the empty-state
 * message only for an empty playlist, dispatches the DiffUtil result to mAdapter, then swaps in
 * the new nodes without a second notification. It then scrolls to the playing song and stores its
 * position in lastPosition.
 */
package com.valdetra.launcher.style.media.content

import android.view.View

import androidx.recyclerview.widget.DiffUtil

import com.valdetra.launcher.LauncherApplication
import com.valdetra.media.entities.AudioSource

import kotlinx.coroutines.CoroutineScope

import syu.recyclerview.Node

internal class MusicContentUpdateListClosure1x1x1(
    private val content: MusicContent,
    private val playlist: List<AudioSource>,
    private val diffAdapter: DiffUtil.DiffResult,
    private val newNodes: List<Node<*>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        content.noDataMsg?.visibility = if (playlist.isEmpty()) View.VISIBLE else View.GONE

        diffAdapter.dispatchUpdatesTo(content.mAdapter)
        content.mAdapter.replaceWithoutNotify(newNodes)

        val playing = LauncherApplication.me.musicPresenter.playingSong
        val playingPos = if (playing != null) content.mAdapter.mData.positionOf(playing) else -1
        // A negative position, from no playing song or one not in the list, skips the scroll and
        // leaves lastPosition at that value.
        if (playingPos >= 0) {
            content.songsRecyclerView?.scrollToPosition(playingPos)
        }
        content.lastPosition = playingPos
    }
}
