/*
 * Broadcasts video width and height changes to every registered remote ICallback2 under a private
 * lock.
 */
package com.valdetra.media.ipc

import android.os.RemoteCallbackList

import com.valdetra.media.ICallback2

class VideoCallbackList : RemoteCallbackList<ICallback2>() {
    private val lock = Any()
    fun onVideoSizeChanged(width: Int, height: Int) {
        synchronized(lock) {
            try {
                // The finally block always ends the broadcast, even when a remote call throws.
                val cnt = beginBroadcast()
                for (i in 0 until cnt) {
                    getBroadcastItem(i).onVideoSizeChanged(width, height)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                finishBroadcast()
            }
        }
    }
}
