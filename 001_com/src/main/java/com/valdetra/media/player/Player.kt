/*
 * Keeps the play list, the current index and one MediaPlayer at a time. Each new source releases
 * the old player and builds a fresh one, which starts itself when asynchronous preparation ends.
 * Calls made before that point are refused rather than queued. Registered listeners hear play
 * state, song, mode, video size and online loading changes, and when a track finishes the play
 * mode decides what plays next.
 */
package com.valdetra.media.player

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import android.view.Surface
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource

/**
 * The media service's player: an android.media.MediaPlayer over a play list, stepping by the play
 * mode. Type 0 plays audio, 1 video (size through Callback2), 2 online radio (loading state through
 * OnlineCallback).
 */
class Player(val context: Context, val type: Int = 0) {

    companion object {
        const val DEBUG = true
        const val TAG = "Player"
    }

    /**
     * Built once and set on every MediaPlayer this object creates.
     */
    private val mOnBufferingUpdateListener by lazy(PlayerMOnBufferingUpdateListenerClosure2)
    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    /**
     * Stays -1 until a source from the list is played; while the index lies outside the list,
     * playingSong returns an empty MediaSource.
     */
    private var index = -1
    private val callbacks = ArrayList<IPlayer.Callback>()
    private val callback2s = ArrayList<IPlayer.Callback2>()
    private val onlineCallbacks = ArrayList<IPlayer.OnlineCallback>()
    private var surface: Surface? = null

    var playList: List<MediaSource> = ArrayList()

    var playMode: Int = PlayMode.LIST.value
        set(value) {
            // Callbacks are told even when the same mode is set again.
            field = value
            callbacks.forEach { it.onPlayModeChanged(value) }
        }

    val playingSong: MediaSource
        get() = playList.getOrNull(index) ?: MediaSource()

    val progress: Int
        get() = if (prepared) mediaPlayer?.currentPosition ?: 0 else 0

    val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    fun audioSessionId(): Int = mediaPlayer?.audioSessionId ?: 0

    fun play(): Boolean {
        // With no player, the source at index is played from the start, and false comes back when
        // index lies outside the list. With a player still preparing, false comes back and
        // playback begins once preparation ends.
        val player = mediaPlayer ?: return playSource(playList.getOrNull(index) ?: return false)
        if (!prepared) return false
        player.start()
        callbacks.forEach { it.onPlayStatusChanged(true) }
        return true
    }

    fun pause(): Boolean {
        if (!isPlaying) return false
        mediaPlayer?.pause()
        callbacks.forEach { it.onPlayStatusChanged(false) }
        return true
    }

    fun playNext(): Boolean = step(1)

    fun playLast(): Boolean = step(-1)

    private fun step(direction: Int): Boolean {
        if (playList.isEmpty()) return false
        // Other modes wrap around: with 5 items, index 4 and direction 1 give (4 + 1 + 5) % 5 = 0,
        // and index 0 with direction -1 gives 4. Single replays the current index and turns -1
        // into 0, and shuffle may pick the same index again.
        index = when (PlayMode.modeOfValue(playMode)) {
            PlayMode.SHUFFLE -> playList.indices.random()
            PlayMode.SINGLE -> index.coerceAtLeast(0)
            else -> (index + direction + playList.size) % playList.size
        }
        return playSource(playList[index])
    }

    fun playList(list: List<MediaSource>): Boolean = playListWithIndex(list, 0)

    fun playListWithId(list: List<MediaSource>?, id: Int): Boolean {
        list?.also { playList = it }
        // A null list keeps the current one, an unknown id starts from the first item, and an
        // empty list returns false.
        return playListWithIndex(playList, playList.indexOfFirst { it.id == id }.coerceAtLeast(0))
    }

    fun playListWithIndex(list: List<MediaSource>, startIndex: Int): Boolean {
        playList = list
        val source = list.getOrNull(startIndex) ?: return false
        return playSource(source)
    }

    fun playListWithPath(list: List<MediaSource>?, path: String): Boolean {
        list?.also { playList = it }
        // The list is replaced even when no source has the path and false is returned.
        val source = playList.find { it.path == path } ?: return false
        return playSource(source)
    }

    fun playListWithSource(list: List<MediaSource>, source: MediaSource): Boolean {
        playList = list
        return playSource(source)
    }

    fun playSource(source: MediaSource): Boolean {
        // A source that is not in the list leaves index unchanged, so stepping continues from the
        // old position.
        index = playList.indexOf(source).let { if (it < 0) index else it }
        // Releasing sets prepared to false, so progress, seekTo and play() treat the new player as
        // not ready until its prepared listener runs.
        releaseMediaPlayer()
        if (type == 2) onlineChanged(source, OnlineState.LOADING)
        val player = MediaPlayer()
        mediaPlayer = player
        return try {
            player.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
            )
            player.setOnBufferingUpdateListener(mOnBufferingUpdateListener)
            player.setOnPreparedListener {
                prepared = true
                it.start()
                if (type == 2) onlineChanged(source, OnlineState.IDLE)
                callbacks.forEach { cb -> cb.onPlayStatusChanged(true) }
            }
            player.setOnCompletionListener {
                callbacks.forEach { cb -> cb.onPlayStatusChanged(false) }
                // List mode stops after the last item; with 3 items, for example, it stops when
                // index 2 finishes. Every other mode moves on through playNext.
                if (PlayMode.modeOfValue(playMode) != PlayMode.LIST || index < playList.size - 1) playNext()
            }
            player.setOnVideoSizeChangedListener { _, width, height ->
                callback2s.forEach { it.onVideoSizeChanged(width, height) }
            }
            surface?.also { player.setSurface(it) }
            player.setDataSource(source.path)
            // Listeners hear of the new song before preparation, so a true result means
            // preparation began, not that sound is playing.
            callbacks.forEach { it.onSongChanged(source) }
            player.prepareAsync()
            true
        } catch (e: Exception) {
            // After a failure the new, unprepared player stays in mediaPlayer, so play() and
            // seekTo() return false until another source is played.
            Log.e(TAG, "playSource ${source.path}", e)
            if (type == 2) onlineChanged(source, OnlineState.IDLE)
            false
        }
    }

    private fun onlineChanged(source: MediaSource, state: Int) {
        // A source that is not a RadioSource is reported as null.
        onlineCallbacks.forEach { it.onlineChanged(source as? RadioSource, state) }
    }

    fun seekTo(progress: Int): Boolean {
        if (!prepared) return false
        mediaPlayer?.seekTo(progress)
        return true
    }

    fun setSurface(surface: Surface?) {
        // Kept so that players created later by playSource also get the surface.
        this.surface = surface
        mediaPlayer?.setSurface(surface)
    }

    fun registerCallback(callback: IPlayer.Callback) {
        if (callback !in callbacks) callbacks.add(callback)
    }

    fun unregisterCallback(callback: IPlayer.Callback) {
        callbacks.remove(callback)
    }

    fun registerCallback2(callback: IPlayer.Callback2) {
        if (callback !in callback2s) callback2s.add(callback)
    }

    fun unregisterCallback2(callback: IPlayer.Callback2) {
        callback2s.remove(callback)
    }

    fun registerOnlineCallback(callback: IPlayer.OnlineCallback) {
        if (callback !in onlineCallbacks) onlineCallbacks.add(callback)
    }

    fun unregisterOnlineCallback(callback: IPlayer.OnlineCallback) {
        onlineCallbacks.remove(callback)
    }

    fun removeCallbacks() = callbacks.clear()

    fun removeCallback2s() = callback2s.clear()

    private fun releaseMediaPlayer() {
        prepared = false
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun releasePlayer() {
        // Unlike reset, this drops every listener but keeps the list and the index.
        releaseMediaPlayer()
        removeCallbacks()
        removeCallback2s()
        onlineCallbacks.clear()
    }

    fun reset() {
        releaseMediaPlayer()
        playList = ArrayList()
        index = -1
    }
}
