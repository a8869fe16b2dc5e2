/*
 * Runs as a suspending step that queries the provider, wraps each station as a StationItem node,
 * and diffs the adapter's current children against the new nodes.
 */
package com.valdetra.launcher.style.media.content

import androidx.recyclerview.widget.DiffUtil
import com.valdetra.radio.provider.RadioProviderUtils
import kotlinx.coroutines.CoroutineScope
import syu.recyclerview.Node

// Reloads the favourite stations of the current city ("DEF" when unknown) into the list.
internal class RadioContentUpdateListClosure1x1(
    private val content: RadioContent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val playlist = RadioProviderUtils.favoritesByCity(
            content.requireContext().contentResolver, content.mainModel.city.value ?: "DEF"
        )
        val newNodes = Node.createNodesWithAdapter(
            playlist, StationItem::class.java, content.mAdapter
        )

        // The true flag asks DiffUtil to detect moves, so a reordered favourite animates as a
        // move, not as a removal and an insertion.
        val diffAdapter = DiffUtil.calculateDiff(content.AudioSourceDiff(
            content.mAdapter.mData.children, newNodes
        ), true)
        diffAdapter.dispatchUpdatesTo(content.mAdapter)
        content.mAdapter.replace(newNodes)
    }
}
