/*
 * Binder stub that exposes PlaybackService to client processes. Query and control calls go
 * straight to the service. Events the binder receives as player callbacks are relayed to three
 * RemoteCallbackList subclasses, one each for playback, video-size and radio listeners, which
 * clients join and leave through the register and unregister methods. playListWithId may first
 * load a list from the app database, then searches the service's current list for the requested
 * track.
 */
package com.valdetra.media.ipc

import android.util.Log

import com.valdetra.media.BaseMediaApp
import com.valdetra.media.ICallback
import com.valdetra.media.ICallback2
import com.valdetra.media.IOnlineCallback
import com.valdetra.media.IPlayer
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.player.IPlayer.Callback
import com.valdetra.media.player.IPlayer.Callback2
import com.valdetra.media.provider.MediaConstant
import com.valdetra.media.service.PlaybackService

/**
 * Acting as the player's Callback, Callback2 and IOnlineCallback lets the service notify this
 * binder, which then broadcasts each event to the matching remote listeners.
 */
class PlaybackBinder(val service: PlaybackService) : IPlayer.Stub(), Callback, Callback2,
    IOnlineCallback {

    private val playCallbacks = PlayCallbackList()
    private val videoCallbacks = VideoCallbackList()
    private val onlineCallbacks = OnlineCallbackList()

    override fun audioSessionId(): Int {
        return service.audioSessionId()
    }

    override fun getPlayMode(): Int {
        return service.playMode
    }

    override fun getPlayingSong(): MediaSource? {
        return service.playingSong
    }

    override fun getProgress(): Int {
        return service.progress
    }

    override fun isPlaying(): Boolean {
        return service.isPlaying
    }

    /**
     * Each callback here forwards to its callback list, which broadcasts to every registered
     * client.
     */
    override fun onPlayModeChanged(playMode: Int) {
        playCallbacks.onPlayModeChanged(playMode)
    }

    override fun onPlayStatusChanged(isPlaying: Boolean) {
        playCallbacks.onPlayStatusChanged(isPlaying)
    }

    override fun onSongChanged(song: MediaSource) {
        playCallbacks.onSongChanged(song)
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        videoCallbacks.onVideoSizeChanged(width, height)
    }

    override fun onlineChanged(radio: RadioSource?, action: Int) {
        onlineCallbacks.onlineChanged(radio, action)
    }

    override fun pause(): Boolean {
        return service.pause()
    }

    override fun play(): Boolean {
        return service.play()
    }

    override fun playLast(): Boolean {
        return service.playLast()
    }

    /**
     * Runs in two stages: first it may load the list identified by list into the service, then it
     * scans service.playList and calls playListWithSource for every entry whose id equals trackId.
     */
    override fun playListWithId(list: Int, trackId: Int) {
        Log.e("music", "------------>>> playListWithId list: $list id: $trackId")
        // The database comes from BaseMediaApp, so nothing happens under any other Application
        // class.
        if (service.application !is BaseMediaApp) return
        val app = service.application as BaseMediaApp
        when (list) {
            // All-audio and favorites are always reloaded from the database, handed to the service
            // and saved back as the current audio play list.
            MediaConstant.ALLAUDIO_LIST_ID -> {
                app.database.mediaDao().listOfAllAudio()?.apply {
                    Log.e("music", "------------>>> playListWithId all list size: ${size}")
                    service.playListWithId(this, trackId)
                    app.database.mediaDao().updateAudioPlayList(this)
                }
            }
            MediaConstant.FAVORITE_LIST_ID -> {
                app.database.mediaDao().listOfFavorite()?.apply {
                    Log.e("music", "------------>>> playListWithId Favorite list size: ${size}")
                    service.playListWithId(this, trackId)
                    app.database.mediaDao().updateAudioPlayList(this)
                }
            }
            // The radio list is loaded only when the service has no list yet; otherwise the
            // current list is kept.
            MediaConstant.RADIO_LIST_ID -> {
                if (service.playList.isNullOrEmpty()) {
                    // 重新激活应用，从本地查询
                    app.database.mediaDao().onlinePlayListById(list)?.apply {
                        Log.e("music", "------------>>> playListWithId online size: ${radios.size}")
                        service.playListWithId(this.radios, trackId)
                    }
                }
            }
            else -> {
                // Any other list id also loads only into an empty service list and always reads
                // the list stored under PLAY_LIST_ID, whatever list was passed.
                if (service.playList.isNullOrEmpty()) {
                    // 重新激活应用，从本地查询
                    app.database.mediaDao().playListById(MediaConstant.PLAY_LIST_ID)?.apply {
                        Log.e(
                            "music",
                            "------------>>> playListWithId playList size: ${audios.size}"
                        )
                        service.playListWithId(audios, trackId)
                    }
                }
            }
        }
        Log.e("music", "------------>>> playList ${service.playList?.size}")
        // The scan runs even when neither branch loaded anything, so a matching track in the
        // existing list still starts playing.
        service.playList?.apply playList@{
            val iterator = iterator()
            while (iterator.hasNext()) {
                iterator.next().apply {
                    if (id == trackId) {
                        Log.e("music", "------------>>> playListWithId to play: ${path}")
                        service.playListWithSource(this@playList, this)
                    }
                }
            }
        }
    }

    override fun playNext(): Boolean {
        return service.playNext()
    }

    /**
     * A null list tells the service to choose the track from its current list by id.
     */
    override fun playWithId(id: Int) {
        service.playListWithId(null, id)
    }

    override fun playWithPath(path: String) {
        service.playListWithPath(null, path)
    }

    /**
     * Registering the same binder twice keeps one entry; unregister removes it.
     */
    override fun registerCallback(callback: ICallback?) {
        playCallbacks.register(callback)
    }

    override fun registerCallback2(callback: ICallback2?) {
        videoCallbacks.register(callback)
    }

    override fun registerOnlineCallback(callback: IOnlineCallback?) {
        onlineCallbacks.register(callback)
    }

    override fun seekTo(progress: Int): Boolean {
        return service.seekTo(progress)
    }

    /**
     * The selection is stored without checks, and the service decides which values are valid.
     */
    override fun setPlayMode(selection: Int) {
        service.playMode = selection
    }

    override fun unregisterCallback(callback: ICallback?) {
        playCallbacks.unregister(callback)
    }

    override fun unregisterCallback2(callback: ICallback2?) {
        videoCallbacks.unregister(callback)
    }

    override fun unregisterOnlineCallback(callback: IOnlineCallback?) {
        onlineCallbacks.unregister(callback)
    }
}
