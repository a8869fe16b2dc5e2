/*
 * Sets a slave device's music artist from the message's second string, then posts the stored
 * artist to the model.
 */
package com.valdetra.manger.module.bt

import com.valdetra.remote.Message
import com.valdetra.utils.Utils

internal class BluetoothObserverHandleMultiDevModeClosure3(
    val message: Message,
    val observer: BluetoothObserver
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updateMusicArtist(
            if (Utils.checkIndex(message.strs, 1)) {
                message.strs[1] ?: ""
            } else {
                ""
            }
        ).also { _ ->
            observer.model.artist.postValue(it.musicArtist ?: "")
        }
    }
}
