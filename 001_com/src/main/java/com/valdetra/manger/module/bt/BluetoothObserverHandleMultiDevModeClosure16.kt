/*
 * Sets a slave device's waiting number from the message's second string, turning null into an
 * empty string.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure16(
    val message: Message
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updateWaitingNumber(message.strs[1] ?: "")
    }
}
