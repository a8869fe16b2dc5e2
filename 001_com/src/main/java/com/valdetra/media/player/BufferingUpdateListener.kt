/*
 * Receives MediaPlayer buffering progress and only logs the percentage when Player.DEBUG is set,
 * changing no state.
 */
package com.valdetra.media.player

import android.media.MediaPlayer
import android.util.Log

class BufferingUpdateListener: MediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(mp:MediaPlayer?, percent:Int){
        if (Player.DEBUG) Log.e(Player.TAG, "************ >>  onlineBufferListener mp $mp percent: $percent")
    }
}
