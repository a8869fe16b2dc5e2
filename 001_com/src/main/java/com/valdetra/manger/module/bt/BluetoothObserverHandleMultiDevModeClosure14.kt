/*
 * Updates a slave device's HFP state from the message's first int, then refreshes the model's
 * calling flag.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure14(
    val message: Message,
    val observer: BluetoothObserver
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        // The flag is recomputed over every device in mDevices, not just this one, and a null list
        // posts false.
        return it.updateHfpState(message.ints[0]).also { _ ->
            observer.model.isCalling.postValue(
                observer.model.mDevices.value?.any { it.isCalling } ?: false
            )
        }
    }
}
