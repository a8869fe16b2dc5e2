/*
 * Fans playback events out to every registered remote ICallback. Each method takes a private lock,
 * then opens a broadcast, calls each listener and closes the broadcast in a finally block, so a
 * failing listener cannot leave the list stuck in a broadcast.
 */
package com.valdetra.media.ipc

import android.os.RemoteCallbackList

import com.valdetra.media.ICallback
import com.valdetra.media.entities.MediaSource

class PlayCallbackList : RemoteCallbackList<ICallback>() {

    private val lock = Any()

    fun onPlayModeChanged(playMode: Int) {
        synchronized(lock) {
            try {
                // beginBroadcast runs once to fix the range end, and its count covers only the
                // callbacks registered at that moment.
                for (i in 0 until beginBroadcast()) {
                    getBroadcastItem(i).onPlayModeChanged(playMode)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                finishBroadcast()
            }
        }
    }

    fun onPlayStatusChanged(isPlaying: Boolean) {
        synchronized(lock) {
            try {
                for (i in 0 until beginBroadcast()) {
                    getBroadcastItem(i).onPlayStatusChanged(isPlaying)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                finishBroadcast()
            }
        }
    }

    /**
     * The song may be null and is passed on unchanged to every listener.
     */
    fun onSongChanged(song: MediaSource?) {
        synchronized(lock) {
            try {
                val cnt = beginBroadcast()
                for (i in 0 until cnt) {
                    getBroadcastItem(i).onSongChanged(song)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                finishBroadcast()
            }
        }
    }
}
