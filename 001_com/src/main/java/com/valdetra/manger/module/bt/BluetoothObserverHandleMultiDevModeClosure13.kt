/*
 * Passes the message's first int to a slave device as its signal value and returns that update's
 * result.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure13(
    val message: Message
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updateSignal(message.ints[0])
    }
}
