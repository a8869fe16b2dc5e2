/*
 * Sets a slave device's album icon path from the message's second string and posts the device's
 * path to the model.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure10(
    val message: Message,
    val observer: BluetoothObserver
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        // A null string becomes empty, and the path is posted whatever Boolean the update returns.
        return it.updateAlbumIconPath(message.strs[1] ?: "").also { _ ->
            observer.model.iconPath.postValue(it.albumIconPath)
        }
    }
}
