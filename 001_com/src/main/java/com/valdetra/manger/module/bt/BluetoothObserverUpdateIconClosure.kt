/*
 * Increments the model's trackChanged counter, then may post the observer's reset task to the
 * manager's handler, depending on pendingState.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.ModuleManager

class BluetoothObserverUpdateIconClosure(
    val model: BluetoothModel,
    val observer: BluetoothObserver,
    val manager: ModuleManager
) : Runnable {
    override fun run() {
        // A null counter counts as 0, so the first run posts 1.
        model.trackChanged.postValue(
            (model.trackChanged.value ?: 0L) + 1L
        )
        // Reschedule while pending, stop and reset once the counter reaches 4
        if (observer.pendingState > 0) {
            val timeout = when {
                // For example, a pendingState of 2 gives an 11000 ms delay, while 5 sets it to 0
                // and returns -1, so nothing is posted.
                observer.pendingState < 4 -> 11000L
                else -> {
                    observer.pendingState = 0
                    -1L
                }
            }
            if (timeout > 0) {
                manager.mHandler.postDelayed(observer.reset, timeout)
            }
        }
    }
}
