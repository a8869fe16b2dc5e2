/*
 * Service variant whose player is built with 1 and reports video-size changes back to this
 * service.
 */
package com.valdetra.media.service

import com.valdetra.media.player.Player

open class VideoPlaybackService : PlaybackService() {
  override fun setupPlayer(): Player {
    return Player(applicationContext, 1).also {
      it.registerCallback(this)
      it.registerCallback2(this)
    }
  }
}
