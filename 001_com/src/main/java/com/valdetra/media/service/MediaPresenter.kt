/*
 * Binds a client to the playback service in package com.valdetra.media, mirrors its state (song,
 * play state, mode, progress, video size, online state) into fields and passes each change to
 * registered listener lists. The constructor binds at once and registers a LauncherApps callback.
 * onServiceConnected links for death, registers three callbacks on the player and replays its
 * current state. onServiceDisconnected, binderDied and package events schedule the bindService
 * runnable on the main-thread handler. Commands go through the AIDL player, or straight to the
 * PlaybackService object when the binder is an in-process PlaybackBinder, and unbind() clears
 * autoReconnect so the retry paths stop rebinding.
 */
package com.valdetra.media.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.LauncherApps
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.os.UserHandle
import android.util.Log
import android.view.Surface
import android.view.View
import com.valdetra.media.ICallback
import com.valdetra.media.ICallback2
import com.valdetra.media.IOnlineCallback
import com.valdetra.media.IPlayer
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.ipc.PlaybackBinder
import com.valdetra.media.player.PlayMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * action is the Intent action used to find the service and defaults to the PlaybackService class
 * name; each non-null view gets a click handler in init, and null views are skipped.
 */
class MediaPresenter constructor(
    val context: Context,
    private val action: String = PlaybackService::class.java.name,
    playCtrView: View? = null, nextCtrView: View? = null, prevCtrView: View? = null
) : ICallback.Stub(), ServiceConnection, IBinder.DeathRecipient {

    /**
     * Taken from the application context and used only to hear package events for
     * com.valdetra.media, which schedule a rebind.
     */
    private val launcherApps =
        context.applicationContext.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
    private var player: IPlayer? = null
    /**
     * Written by onSongChanged, which as an ICallback.Stub method can run on a binder thread, and
     * read on the main thread by listeners and the progress runnable.
     */
    @Volatile
    var playingSong: MediaSource? = null
    var isPlaying: Boolean = false
    var playMode: PlayMode = PlayMode.LIST
    /**
     * Last value polled by onProgressNotify, replayed to each new progress listener together with
     * the song duration.
     */
    private var progress: Int = 0
    private var progressEnabled: Boolean = false
    /**
     * currentRadio and onlineState are replayed to each new online callback by
     * registerOnlineCallback; onlineState 1 makes the play/pause view ignore clicks.
     */
    internal var currentRadio: RadioSource? = null
    var onlineState: Int = 0
    /**
     * A new Callback2 gets this size replayed only when both width and height are above 0.
     */
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    /**
     * The setter notifies only on a real change, so binderDied followed by onServiceDisconnected
     * writes false twice but connection listeners hear it once.
     */
    var isBound: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                connectionStateListeners.forEach {
                    it.onConnectionStateChanged(value)
                }
            }
        }
    /**
     * Checked by both disconnect paths before scheduling a rebind; bindToService sets it and
     * unbind clears it.
     */
    private var autoReconnect = true
    /**
     * Every retry and progress runnable is posted here, so they all run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each register method skips a listener already present and at once replays the current state
     * to a new one.
     */
    internal val playModeChangedListeners = kotlin.collections.ArrayList<OnPlayModeChangedListener>()
    internal val playStateChangedListeners = kotlin.collections.ArrayList<OnPlayStateChangedListener>()
    internal val playProgressChangedListeners = kotlin.collections.ArrayList<OnPlayProgressChangedListener>()
    internal val videoSizeChangedListeners =
        kotlin.collections.ArrayList<com.valdetra.media.player.IPlayer.Callback2>()
    private val connectionStateListeners =
        kotlin.collections.ArrayList<OnConnectionStateChangeListener>()
    internal val onlineStateChangedListeners =
        kotlin.collections.ArrayList<com.valdetra.media.player.IPlayer.OnlineCallback>()
    /**
     * Non-null only while the binder is an in-process PlaybackBinder; playWithId, reset,
     * setPlayList, setupSurface and both playPlayList overloads do nothing otherwise.
     */
    private var playbackService: PlaybackService? = null
    /**
     * Debounce window in milliseconds, shared by all three views through lastClickTime: a next
     * click 200 ms after a play click is dropped.
     */
    internal var clickInterval = 300
    private var lastClickTime: Long = 0

    /**
     * The service must be in package com.valdetra.media, and the action selects it. autoReconnect is
     * set again here, so a bind after unbind() turns the retry loops back on.
     */
    fun bindToService() {
        // Once connected, further calls from the retry runnable return here without binding again.
        if (isBound) return
        val intent = Intent(action)
        intent.setPackage("com.valdetra.media")
        Log.e("music", " bind $action  $intent ")
        autoReconnect = true
        // The boolean result is not checked; while isBound stays false, a posted bindService
        // runnable keeps calling this once a second.
        context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    /**
     * Removing the pending run on a change and posting only when enabled means calling
     * enable(true) twice posts two runs, but onProgressNotify removes its own callbacks first, so
     * a single 500 ms chain goes on.
     */
    fun enablePlayProgress(enable: Boolean) {
        if (progressEnabled != enable) {
            progressEnabled = enable
            handler.removeCallbacks(onProgressNotify)
        }
        if (progressEnabled) handler.post(onProgressNotify)
    }

    fun nextPlayMode() {
        // Only asks the service; the local playMode changes when the service calls back
        // onPlayModeChanged.
        player?.setPlayMode(PlayMode.nextMode(playMode).value)
    }

    override fun onPlayModeChanged(mode: Int) {
        playMode = PlayMode.modeOfValue(mode)
        // The field is set on the calling thread at once, and listeners are run on the main thread
        // through a new scope for each call.
        CoroutineScope(Dispatchers.Main).launch {
            playModeChangedListeners.forEach {
                it.onChanged(playMode)
            }
        }
    }

    /**
     * Listeners get the cached playingSong with the new state.
     */
    override fun onPlayStatusChanged(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        CoroutineScope(Dispatchers.Main).launch {
            playStateChangedListeners.forEach {
                it.onChanged(isPlaying, playingSong)
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Log.e("music", " 11 onServiceConnected $name  $service ")
        if (service == null) return
        try {
            // Linked first, so a later death of the service process reaches binderDied.
            service.linkToDeath(this, 0)
            val pw = IPlayer.Stub.asInterface(service)
            if (pw != null) {
                player = pw
                Log.e("music", " onServiceConnected $name  $service ")
                player?.registerCallback(this)
                player?.registerCallback2(callback2)
                player?.registerOnlineCallback(onlineCallback)
                // playingSong is set before onSongChanged, so its equality check finds no change
                // and sends nothing; listeners learn the song from the onPlayStatusChanged call
                // below, which passes playingSong.
                playingSong = player?.playingSong
                isPlaying = player?.isPlaying ?: false
                playingSong?.let {
                    onSongChanged(it)
                }
                onPlayStatusChanged(isPlaying)
                player?.let {
                    onPlayModeChanged(it.playMode)
                }
            }
            // A PlaybackBinder instance arrives only when the service runs in this process; a
            // remote binder leaves playbackService null.
            if (service is PlaybackBinder) {
                playbackService = service.service
            }
            // Set last, so if any call above throws, isBound stays false and connection listeners
            // are not told of a connection.
            isBound = true
        } catch (ignore: Exception) {
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Clears the same state as binderDied; a rebind is tried after 1500 ms unless unbind()
        // cleared autoReconnect.
        isBound = false
        player = null
        playingSong = null
        playbackService = null
        isPlaying = false
        if (autoReconnect) {
            // Removing first keeps a single pending bindService even when a death and a disconnect
            // both arrive.
            handler.removeCallbacks(bindService)
            handler.postDelayed(bindService, 1500)
        }
    }

    override fun onSongChanged(source: MediaSource) {
        // A repeated report of the same song, compared with equals, sends nothing to listeners.
        if (playingSong != source) {
            playingSong = source
            CoroutineScope(Dispatchers.Main).launch {
                playStateChangedListeners.forEach {
                    it.onChanged(isPlaying, source)
                }
            }
        }
    }

    fun pause() {
        player?.pause()
    }

    fun play() {
        player?.play()
    }

    fun playWithId(id: Int) {
        // Needs the in-process service; the list argument is passed as null.
        playbackService?.playListWithId(null, id)
    }

    fun playWithPath(path: String) {
        try {
            // Any exception from the remote call is caught and dropped, so the caller gets no
            // error.
            player?.playWithPath(path)
        } catch (ignore: Exception) {
        }
    }

    fun postPlayMode(playMode: PlayMode) {
        player?.setPlayMode(playMode.value)
    }

    fun registerCallback2(callback: com.valdetra.media.player.IPlayer.Callback2) {
        if (!videoSizeChangedListeners.contains(callback)) {
            videoSizeChangedListeners.add(callback)
            // A callback registered after a size is known gets it at once, for example 1920 by
            // 1080; while either is 0 nothing is replayed.
            if (videoWidth > 0 && videoHeight > 0) {
                callback.onVideoSizeChanged(videoWidth, videoHeight)
            }
        }
    }

    fun registerOnConnectionStateChangeListener(listener: OnConnectionStateChangeListener) {
        if (!connectionStateListeners.contains(listener)) {
            connectionStateListeners.add(listener)
            // Called at once on the caller's thread with the current isBound.
            listener.onConnectionStateChanged(isBound)
        }
    }

    @Suppress("unused")
    fun registerOnPlayModeChangedListener(listener: OnPlayModeChangedListener) {
        if (!playModeChangedListeners.contains(listener)) {
            playModeChangedListeners.add(listener)
            listener.onChanged(playMode)
        }
    }

    @Suppress("unused")
    fun registerOnPlayProgressChangedListener(listener: OnPlayProgressChangedListener) {
        if (!playProgressChangedListeners.contains(listener)) {
            playProgressChangedListeners.add(listener)
            // Duration is 0 when no song is held.
            listener.onChanged(progress, playingSong?.duration ?: 0)
        }
    }

    fun registerOnPlayStateChangedListener(listener: OnPlayStateChangedListener) {
        if (!playStateChangedListeners.contains(listener)) {
            playStateChangedListeners.add(listener)
            listener.onChanged(isPlaying, playingSong)
        }
    }

    fun registerOnlineCallback(callback: com.valdetra.media.player.IPlayer.OnlineCallback) {
        Log.e("Player", " registerOnlineCallback $callback ")
        if (!onlineStateChangedListeners.contains(callback)) {
            onlineStateChangedListeners.add(callback)
            callback.onlineChanged(currentRadio, onlineState)
        }
    }

    fun reset() {
        playbackService?.reset()
    }

    fun seekTo(progress: Int) {
        player?.seekTo(progress)
    }

    fun setPlayList(list: List<MediaSource>) {
        playbackService?.playList = list
    }

    fun setupSurface(surface: Surface?) {
        // The surface reaches the service only in-process; with a remote binder the call does
        // nothing.
        playbackService?.setSurface(surface)
    }

    /**
     * autoReconnect is cleared first, so the disconnect that follows unbindService does not
     * schedule a rebind. The three callbacks registered on connect are unregistered from the player.
     */
    fun unbind() {
        autoReconnect = false
        // Without this, package events after unbind could still post bindService.
        launcherApps.unregisterCallback(callback)
        player?.unregisterCallback(this)
        player?.unregisterCallback2(callback2)
        player?.unregisterOnlineCallback(onlineCallback)
        context.unbindService(this)
        player = null
        playingSong = null
        playbackService = null
        isPlaying = false
    }

    fun unregisterCallback2(callback: com.valdetra.media.player.IPlayer.Callback2) {
        if (videoSizeChangedListeners.contains(callback)) videoSizeChangedListeners.remove(callback)
    }

    fun unregisterOnConnectionStateChangeListener(listener: OnConnectionStateChangeListener) {
        if (connectionStateListeners.contains(listener)) connectionStateListeners.remove(listener)
    }

    @Suppress("unused")
    fun unregisterOnPlayModeChangedListener(listener: OnPlayModeChangedListener) {
        if (playModeChangedListeners.contains(listener)) playModeChangedListeners.remove(listener)
    }

    @Suppress("unused")
    fun unregisterOnPlayProgressChangedListener(listener: OnPlayProgressChangedListener) {
        if (playProgressChangedListeners.contains(listener)) playProgressChangedListeners.remove(listener)
    }

    fun unregisterOnPlayStateChangedListener(listener: OnPlayStateChangedListener) {
        if (playStateChangedListeners.contains(listener)) playStateChangedListeners.remove(listener)
    }

    fun unregisterOnlineCallback(callback: com.valdetra.media.player.IPlayer.OnlineCallback) {
        if (onlineStateChangedListeners.contains(callback)) onlineStateChangedListeners.remove(callback)
    }

    /**
     * Forwards each size change from the service to the main thread, passing this presenter and
     * the new size to the closure.
     */
    private val callback2 = object : ICallback2.Stub() {
        override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
            CoroutineScope(Dispatchers.Main).launch(
                block = MediaPresenterCallback2OnVideoSizeChangedClosure1x1(
                    this@MediaPresenter, videoWidth, videoHeight
                )
            )
        }
    }


    /**
     * Forwards online state changes from the service to the main thread, passing this presenter,
     * the radio source and the state to the closure.
     */
    private val onlineCallback = object : IOnlineCallback.Stub() {
        override fun onlineChanged(source: RadioSource?, state: Int) {
            CoroutineScope(Dispatchers.Main).launch(
                block = MediaPresenterOnlineCallbackOnlineChangedClosure1x1(
                    this@MediaPresenter, source, state
                )
            )
        }
    }

    // Retries binding every second until the service is connected
    val bindService: Runnable = object : Runnable {
        override fun run() {
            // Removing itself first collapses runs posted from several places into one chain,
            // which ends once isBound is true.
            handler.removeCallbacks(this)
            if (!isBound) {
                bindToService()
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Polls the player every 500 ms while progress is enabled and sends progress and duration to
     * each progress listener on the main thread.
     */
    private val onProgressNotify = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            try {
                // A null player gives 0, while a failed remote call keeps the previous value.
                progress = player?.progress ?: 0
            } catch (ignore: Exception) {
            }
            playProgressChangedListeners.forEach {
                it.onChanged(progress, playingSong?.duration ?: 0)
            }
            // The chain stops on the run after enablePlayProgress(false).
            if (progressEnabled) {
                handler.postDelayed(this, 500)
            }
        }

    }

    /**
     * Runs on a binder thread when the service process dies and posts the reset to the main
     * thread. It resets the same state as
     * onServiceDisconnected and schedules a rebind after 1200 ms, unless unbind() has cleared
     * autoReconnect. A death and a disconnect can both arrive, but removeCallbacks keeps a single
     * pending bindService.
     */
    override fun binderDied() {
        handler.post {
            // Unlinks from the old binder before player is cleared, so its death link is released.
            player?.asBinder()?.unlinkToDeath(this, 0)
            isBound = false
            isBound = false
            player = null
            playingSong = null
            playbackService = null
            isPlaying = false
            if (autoReconnect) {
                handler.removeCallbacks(bindService)
                handler.postDelayed(bindService, 1200)
            }
        }
    }

    /**
     * When com.valdetra.media is installed, changed or made available while no player is held, a rebind
     * is scheduled after 200 ms. Removal events are ignored, because the disconnect and death
     * paths already handle that.
     */
    private val callback = object : LauncherApps.Callback() {
        override fun onPackageAdded(packageName: String?, user: UserHandle?) {
            // A rebind is scheduled only for com.valdetra.media and only while no player is held,
            // so an update of a connected service does nothing here.
            if (packageName != null && packageName == "com.valdetra.media" && player == null) {
                handler.removeCallbacks(bindService)
                handler.postDelayed(bindService, 200)
            }
        }

        override fun onPackageChanged(packageName: String?, user: UserHandle?) {
            if (packageName != null && packageName == "com.valdetra.media" && player == null) {
                handler.removeCallbacks(bindService)
                handler.postDelayed(bindService, 200)
            }
        }

        override fun onPackageRemoved(packageName: String?, user: UserHandle?) {
        }

        override fun onPackagesAvailable(
            packageNames: Array<out String?>?,
            user: UserHandle?,
            replacing: Boolean
        ) {
            // Each name in the batch is checked; repeated matches still leave one pending run
            // after 200 ms.
            packageNames?.forEach {
                if (it != null && it == "com.valdetra.media" && player == null) {
                    handler.removeCallbacks(bindService)
                    handler.postDelayed(bindService, 200)
                }
            }
        }

        override fun onPackagesUnavailable(
            packageNames: Array<out String?>?,
            user: UserHandle?,
            replacing: Boolean
        ) {
        }
    }

    init {
        // Binds before the package callback is registered, so a service already installed is
        // reached without waiting for a package event.
        bindToService()
        launcherApps.registerCallback(callback)
        playCtrView?.setOnClickListener {
            // While onlineState is 1 play/pause clicks are ignored; the next and previous views
            // are not gated this way.
            if (onlineState == 1) return@setOnClickListener
            val now = SystemClock.elapsedRealtime()
            // With clickInterval 300, a click at 1000 ms and another at 1250 ms leaves only the
            // first acting, and lastClickTime stays at 1000.
            if (now - lastClickTime < clickInterval) return@setOnClickListener
            lastClickTime = now
            try {
                player?.let {
                    // Toggles by asking the service for isPlaying rather than using the cached
                    // field.
                    if (it.isPlaying) {
                        it.pause()
                    } else {
                        it.play()
                    }
                }
            } catch (ignore: Exception) {
            }
        }
        nextCtrView?.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < clickInterval) return@setOnClickListener
            lastClickTime = now
            try {
                player?.playNext()
            } catch (ignore: Exception) {
            }
        }
        prevCtrView?.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < clickInterval) return@setOnClickListener
            lastClickTime = now
            try {
                player?.playLast()
            } catch (ignore: Exception) {
            }
        }
    }

    fun playPlayListWithId(list: Int = 1, id: Int) {
        // Goes through the AIDL player, so it works with a remote service, unlike the playPlayList
        // overloads below.
        player?.playListWithId(list, id)
    }

    fun playPlayList(list: List<MediaSource>, index: Int) {
        playbackService?.playListWithIndex(list, index)
    }

    fun playPlayList(list: List<MediaSource>, source: MediaSource) {
        playbackService?.playListWithSource(list, source)
    }

    /**
     * Called from the isBound setter and once on registration with the current state.
     */
    interface OnConnectionStateChangeListener {
        fun onConnectionStateChanged(connected: Boolean)
    }

    interface OnPlayModeChangedListener {
        fun onChanged(mode: PlayMode)
    }

    interface OnPlayProgressChangedListener {
        fun onChanged(progress: Int, duration: Int)
    }

    interface OnPlayStateChangedListener {
        /**
         * source is the song held when the event fired and may be null before a song is known.
         */
        fun onChanged(isPlaying: Boolean, source: MediaSource? = null)
    }
}
