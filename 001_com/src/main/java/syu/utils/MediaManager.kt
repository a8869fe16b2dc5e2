/*
 * Keeps one MediaManager per name in a shared registry. Each manager handles audio focus requests
 * and, when built with button true, owns a MediaSession that turns media-button presses into
 * registered actions. Button intents reach MediaCallback, which passes them to a
 * MediaButtonReceiver. The receiver looks up the key code in mediaEvents and runs its Action when
 * the key is released. registerMediaButtonFor leaves the named manager as the only registry entry
 * with a session. Focus changes arrive in onAudioFocusChange, are cached in focusState and are
 * forwarded to the current focusChangeListener.
 */
package syu.utils

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent

/**
 * 功能: 媒体按键与音频焦点管理器
 */
class MediaManager private constructor(val context: Context, val name: String, val button: Boolean) : AudioManager.OnAudioFocusChangeListener {
    private val audioManager: AudioManager
    var mediaSession: MediaSession? = null
    private var componentName: ComponentName? = null
    var focusChangeListener: AudioManager.OnAudioFocusChangeListener? = null
    private val mediaEvents: SparseArray<Action>
    /**
     * Holds the last focus change reported by AudioManager; -1 means none has been reported since
     * creation or since the last abandonAudioFocus.
     */
    private var focusState = -1
    private val mediaCallback: MediaCallback

    interface Action {
        fun onHandle()
    }

    private fun registerMediaButton() {
        // Managers created without button support never open a session, so registering or
        // unregistering them does nothing.
        if (!button) return
        Log.e("music", "--------------- $name registerMediaButton()")
        // A new session is built on each call. The flags let it receive both media buttons and
        // transport controls.
        mediaSession = MediaSession(context, "${name}_MediaManager").apply { setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS) }
        mediaSession?.setCallback(mediaCallback)
        mediaSession?.isActive = true
    }

    private fun unregisterMediaButton() {
        if (!button) return
        Log.e("music", "--------------- $name unregisterMediaButton()")
        mediaSession?.isActive = false
        mediaSession?.release()
        mediaSession = null
    }

    fun abandonAudioFocus() {
        // Focus is abandoned with AudioManager and the local state is reset.
        audioManager.abandonAudioFocus(this)
        focusState = -1
        focusChangeListener = null
    }

    fun addMediaEvent(keyCode: Int, action: Action) = mediaEvents.put(keyCode, action)
    override fun onAudioFocusChange(focusChange: Int) {
        focusState = focusChange
        Log.e("Media", "onAudioFocusChange ==>  focusChange : $focusChange focusChangeListener: $focusChangeListener")
        focusChangeListener?.onAudioFocusChange(focusChange)
    }

    fun removeMediaEvent(keyCode: Int) {
        if (mediaEvents.indexOfKey(keyCode) >= 0) mediaEvents.remove(keyCode)
    }

    fun requestAudioFocus(stream: Int, focusChange: Int, listener: AudioManager.OnAudioFocusChangeListener): Boolean {
        // The listener is replaced even when the request below is skipped.
        focusChangeListener = listener
        // If the last reported change equals the requested type, for example a gain that was
        // already reported, AudioManager is not asked again and true is returned.
        if (focusState == focusChange) return true
        val requestAudioFocus = audioManager.requestAudioFocus(
            this,
            stream,
            focusChange
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        Log.e("Media", "requestAudioFocus ==>  stream : $stream listener: $listener")
        return requestAudioFocus
    }

    /**
     * When the caller gives no position, -1 is passed as the session position.
     */
    fun updatePlayState(playing: Boolean, position: Long = -1) {
        val state = PlaybackState.Builder().setActions(if (playing) 562L else 564L)
            .setState(if (playing) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED, position, 1.0f, SystemClock.elapsedRealtime()).build()
        mediaSession?.setPlaybackState(state)
    }

    inner class MediaButtonReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            Log.e("music", "--------------- $name MediaButtonReceiver : $event ${mediaSession?.sessionToken}")
            // Only ACTION_UP dispatches, so a press and release runs its action once. Key codes
            // with no registered action are ignored.
            if (event != null && event.action == KeyEvent.ACTION_UP) mediaEvents.get(event.keyCode)?.onHandle()
        }
    }

    private class MediaCallback(private val manager: MediaManager) : MediaSession.Callback() {
        override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
            // A fresh receiver is built for each event; dispatch reads mediaEvents on the outer
            // manager.
            manager.MediaButtonReceiver().onReceive(manager.context, mediaButtonIntent)
            return super.onMediaButtonEvent(mediaButtonIntent)
        }
    }

    companion object {
        /**
         * createManager and registerMediaButtonFor lock on this map while changing or walking it.
         * LinkedHashMap keeps insertion order.
         */
        private val managers: MutableMap<String, MediaManager> = LinkedHashMap()

        fun createManager(context: Context, name: String, button: Boolean = false): MediaManager? = synchronized(managers) {
            // A manager created under an existing name replaces the old one after unregistering
            // its session.
            if (managers.containsKey(name)) managers.remove(name)?.unregisterMediaButton()
            managers[name] = MediaManager(context, name, button)
            managers[name]
        }

        fun registerMediaButtonFor(name: String) {
            synchronized(managers) {
                // Every other manager's session is released first, so afterwards only the named
                // manager keeps a session among registry entries.
                for ((key, value) in managers) {
                    if (name != key)
                        value.unregisterMediaButton()
                }
                managers[name]?.registerMediaButton()
            }
        }

        fun unregisterMediaButtonFor(name: String) {
            managers[name]?.unregisterMediaButton()
        }
    }

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mediaEvents = SparseArray()
        mediaCallback = MediaCallback(this)
    }
}
