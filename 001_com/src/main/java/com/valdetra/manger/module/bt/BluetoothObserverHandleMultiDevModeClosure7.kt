/*
 * Updates a slave device's total track count from the message's first int and posts the device's
 * count, whatever the update returns.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure7(
    val message: Message,
    val observer: BluetoothObserver
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updateTotalTrack(message.ints[0]).also { _ ->
            observer.model.totalTrack.postValue(it.totalTrack)
        }
    }
}
