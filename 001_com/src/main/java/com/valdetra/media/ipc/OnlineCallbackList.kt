/*
 * Sends radio online-state changes to every registered remote IOnlineCallback, one broadcast at a
 * time under a private lock.
 */
package com.valdetra.media.ipc

import android.os.RemoteCallbackList
import android.util.Log

import com.valdetra.media.IOnlineCallback
import com.valdetra.media.entities.RadioSource

class OnlineCallbackList : RemoteCallbackList<IOnlineCallback>() {
    private val lock = Any()
    fun onlineChanged(radio: RadioSource?, action: Int) {
        synchronized(lock) {
            try {
                // RemoteCallbackList allows one broadcast at a time, and the finally block ends it
                // even when a callback throws.
                val cnt = beginBroadcast()
                Log.e("Player", "##------------>>> OnlineCallbackList cnt: $cnt")
                for (i in 0 until cnt) {
                    getBroadcastItem(i).onlineChanged(radio, action)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                finishBroadcast()
            }
        }
    }
}
