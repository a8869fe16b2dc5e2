/*
 * Android Service that owns one Player and exposes it through IPlayer by forwarding each call to
 * it. It also implements the player callback interfaces and relays those events to a
 * PlaybackBinder, which onBind hands to clients. onCreate builds the player through the
 * overridable setupPlayer, then creates the binder. Subclasses override setupPlayer to change how
 * the Player is constructed and which callbacks it sends back to this service.
 */
package com.valdetra.media.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import android.view.Surface
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.ipc.PlaybackBinder
import com.valdetra.media.player.IPlayer
import com.valdetra.media.player.Player

open class PlaybackService : Service(), IPlayer, IPlayer.Callback, IPlayer.Callback2, IPlayer.OnlineCallback {
  companion object {
    const val AUDIO = "com.valdetra.media.music.MusicService"

    const val ONLINE = "com.valdetra.media.online.OnlineRadioService"
  }

  /**
   * Stays null until onCreate, so onBind returns null before then. Callbacks use safe calls, so
   * events that arrive while it is null are dropped.
   */
  @JvmField
  var binder: PlaybackBinder? = null

  /**
   * Property access delegates to the player; the playList(list) method further down is a separate
   * overload.
   */
  override var playList: List<MediaSource>
    get() = player.playList
    set(value) {
      player.playList = value
    }

  override var playMode: Int
    get() = player.playMode
    set(value) {
      player.playMode = value
    }

  override val playingSong: MediaSource
    get() = player.playingSong

  override val progress: Int
    get() = player.progress

  override val isPlaying: Boolean
    get() = player.isPlaying

  /**
   * Set in onCreate; touching any forwarding member earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var player: Player

  override fun audioSessionId(): Int {
    return player.audioSessionId()
  }

  override fun onBind(intent: Intent?): IBinder? {
    return binder
  }

  override fun onCreate() {
    super.onCreate()
    // The player is assigned before the binder is created, so it already exists when the binder
    // receives this service.
    player = setupPlayer()

    binder = PlaybackBinder(this)
  }

  override fun onDestroy() {
    // The player is released before the base service tears down.
    releasePlayer()
    super.onDestroy()
  }

  override fun onPlayModeChanged(mode: Int) {
    // Logs at error level, and only when Player.DEBUG is set.
    if (Player.DEBUG) Log.e(Player.TAG, "onPlayModeChanged----------->>  $mode")
    // Each callback override relays the event to the binder unchanged.
    binder?.onPlayModeChanged(mode)
  }

  override fun onPlayStatusChanged(isPlaying: Boolean) {
    if (Player.DEBUG) Log.e(Player.TAG, "onPlayStatusChanged----------->>  $isPlaying")
    binder?.onPlayStatusChanged(isPlaying)
  }

  override fun onSongChanged(song: MediaSource) {
    if (Player.DEBUG) Log.e(Player.TAG, "onSongChanged ----------->>  $song")
    binder?.onSongChanged(song)
  }

  /**
   * Fires only if a subclass registers this service as a Callback2.
   */
  override fun onVideoSizeChanged(width: Int, height: Int) {
    binder?.onVideoSizeChanged(width, height)
  }

  /**
   * Fires only if a subclass registers this service as an OnlineCallback.
   */
  override fun onlineChanged(source: RadioSource?, state: Int) {
    binder?.onlineChanged(source, state)
  }

  override fun pause(): Boolean {
    return player.pause()
  }

  override fun play(): Boolean {
    return player.play()
  }

  override fun playLast(): Boolean {
    return player.playLast()
  }

  override fun playList(list: List<MediaSource>): Boolean {
    return player.playList(list)
  }

  override fun playListWithId(list: List<MediaSource>?, id: Int): Boolean {
    return player.playListWithId(list, id)
  }

  override fun playListWithIndex(list: List<MediaSource>, startIndex: Int): Boolean {
    return player.playListWithIndex(list, startIndex)
  }

  override fun playListWithPath(list: List<MediaSource>?, path: String): Boolean {
    return player.playListWithPath(list, path)
  }

  override fun playListWithSource(list: List<MediaSource>, source: MediaSource): Boolean {
    return player.playListWithSource(list, source)
  }

  override fun playNext(): Boolean {
    return player.playNext()
  }

  override fun playSource(source: MediaSource): Boolean {
    return player.playSource(source)
  }

  override fun registerCallback(callback: IPlayer.Callback) {
    player.registerCallback(callback)
  }

  override fun registerCallback2(callback: IPlayer.Callback2) {
    player.registerCallback2(callback)
  }

  override fun registerOnlineCallback(callback: IPlayer.OnlineCallback) {
    player.registerOnlineCallback(callback)
  }

  override fun releasePlayer() {
    player.releasePlayer()
  }

  override fun removeCallback2s() {
    player.removeCallback2s()
  }

  override fun removeCallbacks() {
    player.removeCallbacks()
  }

  override fun reset() {
    player.reset()
  }

  override fun seekTo(progress: Int): Boolean {
    return player.seekTo(progress)
  }

  override fun setSurface(surface: Surface?) {
    player.setSurface(surface)
  }

  /**
   * The default registers this service only as a plain Callback, so video-size and online events
   * reach it only through subclass overrides.
   */
  open fun setupPlayer(): Player {
    return Player(applicationContext).also { it.registerCallback(this) }
  }

  override fun unregisterCallback(callback: IPlayer.Callback) {
    player.unregisterCallback(callback)
  }

  override fun unregisterCallback2(callback: IPlayer.Callback2) {
    player.unregisterCallback2(callback)
  }

  override fun unregisterOnlineCallback(callback: IPlayer.OnlineCallback) {
    player.unregisterOnlineCallback(callback)
  }
}
