/*
 * Updates a slave device's current play position from the message's first int and posts it to the
 * model's playTime, whatever the update returns.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure8(
    val message: Message,
    val observer: BluetoothObserver
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updatePlayCurPosition(message.ints[0]).also { _ ->
            observer.model.playTime.postValue(it.playCurPosition)
        }
    }
}
