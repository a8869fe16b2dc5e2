/*
 * Service variant whose player is built with 2 and reports online radio changes back to this
 * service.
 */
package com.valdetra.media.service

import com.valdetra.media.player.Player

open class RadioService : PlaybackService() {
  override fun setupPlayer(): Player {
    return Player(applicationContext, 2).also {
      it.registerCallback(this)
      it.registerOnlineCallback(this)
    }
  }
}
