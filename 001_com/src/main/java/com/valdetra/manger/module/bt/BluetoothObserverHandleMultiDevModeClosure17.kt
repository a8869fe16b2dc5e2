/*
 * Sets a slave device's calling number from the message's second string, turning null into an
 * empty string.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure17(
    val message: Message
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updateCallingNumber(message.strs[1] ?: "")
    }
}
