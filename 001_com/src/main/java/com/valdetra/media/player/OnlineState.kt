/*
 * Integer states for online playback, idle and loading.
 */
package com.valdetra.media.player

object OnlineState {
    const val IDLE = 0
    const val LOADING = 1
}
