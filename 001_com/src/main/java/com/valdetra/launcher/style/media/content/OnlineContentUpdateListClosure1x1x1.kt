/*
 * Runs as a suspending step that brings the online station list up to date: it shows the
 * empty-list message only for an empty playlist, pushes the diff and new nodes into the adapter,
 * then finds where the presenter's playing song sits.
 */
package com.valdetra.launcher.style.media.content

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.valdetra.launcher.LauncherApplication
import com.valdetra.media.entities.RadioSource
import kotlinx.coroutines.CoroutineScope
import syu.recyclerview.Node

// Applies the computed diff to the online list and scrolls to the song being played.
internal class OnlineContentUpdateListClosure1x1x1(
    private val content: OnlineContent,
    private val playlist: List<RadioSource>,
    private val diffAdapter: DiffUtil.DiffResult,
    private val newNodes: List<Node<*>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        content.noDataMsg?.visibility = if (playlist.isEmpty()) View.VISIBLE else View.GONE
        diffAdapter.dispatchUpdatesTo(content.mAdapter)
        content.mAdapter.replace(newNodes)
        val playingSong = LauncherApplication.me.onlinePresenter.playingSong
        // positionOf stays null when nothing plays; a negative index skips the scroll, yet
        // lastPosition still stores that negative value.
        val positionOf = playingSong?.let { content.mAdapter.mData.positionOf(it) }
        if (positionOf != null) {
            if (positionOf >= 0) {
                content.songsRecyclerView?.scrollToPosition(positionOf)
            }
        }
        content.lastPosition = positionOf ?: -1
    }
}
