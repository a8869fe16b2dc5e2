/*
 * Suspend block that stores new video dimensions on the presenter, then passes them to every
 * registered video-size listener.
 */
package com.valdetra.media.service

import kotlinx.coroutines.CoroutineScope

internal class MediaPresenterCallback2OnVideoSizeChangedClosure1x1(
  private val presenter: MediaPresenter,
  private val width: Int,
  private val height: Int
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    presenter.videoWidth = width
    presenter.videoHeight = height

    // Listeners run after both fields are set, so any presenter reads during the callback see the
    // new size.
    presenter.videoSizeChangedListeners.forEach { it.onVideoSizeChanged(width, height) }
  }
}
