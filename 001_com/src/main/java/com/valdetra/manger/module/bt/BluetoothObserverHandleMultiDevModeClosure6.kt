/*
 * Updates a slave device's play track from the message's first int and posts the device's track,
 * whatever the update returns.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure6(
    val message: Message,
    val observer: BluetoothObserver
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updatePlayTrack(message.ints[0]).also { _ ->
            observer.model.playTrack.postValue(it.playTrack)
        }
    }
}
