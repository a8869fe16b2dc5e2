/*
 * Declares the player contract for loading a MediaSource list and starting it from a path, id,
 * index or item, stepping through it, and controlling pause, play, seek and the video surface.
 * Listeners come in three sets, each with its own register and unregister pair: Callback for mode,
 * song and play-state changes, Callback2 for video size, and OnlineCallback for radio source
 * state. Most control methods report success as a Boolean.
 */
package com.valdetra.media.player

import android.view.Surface
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource

interface IPlayer {

    var playMode:Int
    var playList:List<MediaSource>

    fun playList(list:List<MediaSource> = ArrayList()):Boolean
    /**
     * Because list defaults to null, a caller can pass only the path or id by name.
     */
    fun playListWithPath(list:List<MediaSource>? = null, path:String):Boolean
    fun playListWithId(list:List<MediaSource>? = null, id:Int):Boolean
    fun playListWithIndex(list:List<MediaSource>, startIndex:Int):Boolean
    fun playSource(song: MediaSource):Boolean
    fun playListWithSource(list:List<MediaSource>, source:MediaSource):Boolean
    fun playNext():Boolean

    fun playLast():Boolean
    fun removeCallbacks()
    val playingSong: MediaSource
    fun registerCallback(callback:Callback)
    fun unregisterCallback(callback:Callback)
    fun pause():Boolean
    fun play():Boolean
    val progress: Int
    fun seekTo(progress:Int):Boolean
    fun audioSessionId():Int
    fun setSurface(surface: Surface?)
    fun registerCallback2(callback: Callback2)
    fun unregisterCallback2(callback: Callback2)
    fun removeCallback2s()
    interface Callback2{
        fun onVideoSizeChanged(width:Int, height:Int)
    }
    fun registerOnlineCallback(callback:OnlineCallback)
    fun unregisterOnlineCallback(callback:OnlineCallback)
    val isPlaying: Boolean
    fun releasePlayer()
    fun reset()

    interface Callback{
        fun onPlayModeChanged(mode: Int)
        fun onSongChanged(song: MediaSource)
        fun onPlayStatusChanged(isPlaying:Boolean)
    }
    interface OnlineCallback{
        fun onlineChanged(source: RadioSource?, state:Int)
    }
}
