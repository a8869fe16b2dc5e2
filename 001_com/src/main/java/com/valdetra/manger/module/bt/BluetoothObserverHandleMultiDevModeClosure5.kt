/*
 * Sets a slave device's playing flag from the message's first int, where only 1 means playing,
 * then posts the device's flag whatever the update returns.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure5(
    val message: Message,
    val observer: BluetoothObserver
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updatePlaying(message.ints[0] == 1).also { _ ->
            observer.model.isBtAvPlaying.postValue(it.isPlaying)
        }
    }
}
