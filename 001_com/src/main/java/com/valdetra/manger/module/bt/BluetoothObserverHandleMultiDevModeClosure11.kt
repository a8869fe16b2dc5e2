/*
 * Sets a slave device's speakerphone flag from the message's first int, where only 1 means on.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure11(
    val message: Message
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updateOnSpeakerPhone(message.ints[0] == 1)
    }
}
