/*
 * Suspend block that records the radio source and online state on the presenter and derives the
 * click interval from that state.
 */
package com.valdetra.media.service

import com.valdetra.media.entities.RadioSource
import kotlinx.coroutines.CoroutineScope

internal class MediaPresenterOnlineCallbackOnlineChangedClosure1x1(
  private val presenter: MediaPresenter,
  private val source: RadioSource?,
  private val state: Int
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    presenter.currentRadio = source
    presenter.onlineState = state
    // Example: state 1 gives 1000; any other value, such as 0, gives 300.
    presenter.clickInterval = if (presenter.onlineState == 1) 1000 else 300
    // Listeners receive the values just stored.
    presenter.onlineStateChangedListeners.forEach { it.onlineChanged(presenter.currentRadio, presenter.onlineState) }
  }
}
