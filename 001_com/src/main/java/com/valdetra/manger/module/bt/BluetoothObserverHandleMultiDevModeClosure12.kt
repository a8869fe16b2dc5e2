/*
 * Passes the message's first int to a slave device as its battery value and returns that update's
 * result.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure12(
    val message: Message
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updateBattery(message.ints[0])
    }
}
