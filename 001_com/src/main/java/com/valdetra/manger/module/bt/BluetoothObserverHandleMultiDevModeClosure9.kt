/*
 * Updates a slave device's play duration from the message's first int and posts it to the model's
 * totalTime, whatever the update returns.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure9(
    val message: Message,
    val observer: BluetoothObserver
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updatePlayDuration(message.ints[0]).also { _ ->
            observer.model.totalTime.postValue(it.playDuration)
        }
    }
}
