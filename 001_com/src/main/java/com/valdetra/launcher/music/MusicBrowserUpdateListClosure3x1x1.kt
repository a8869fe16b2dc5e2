/*
 * Replaces the browser adapter's whole list with one favorite row per playlist entry when the
 * coroutine runs; the scope argument is unused.
 */
package com.valdetra.launcher.music

import com.valdetra.launcher.music.items.FavoriteItem
import com.valdetra.media.entities.AudioSource
import kotlinx.coroutines.CoroutineScope
import syu.recyclerview.Node

// Replaces the browser's list with favorite items built from the playlist
internal class MusicBrowserUpdateListClosure3x1x1(
    private val playlist: List<AudioSource>,
    private val browser: MusicBrowser,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each audio source becomes a node whose item type is FavoriteItem, tied to the same
        // adapter it is then put in.
        val nodes = Node.createNodesWithAdapter(playlist, FavoriteItem::class.java, browser.mAdapter)
        browser.mAdapter.replace(nodes)
    }
}
