/*
 * Updates a slave device's A2DP state from the message's first int, logs the state and the result,
 * then posts the device's connection flag.
 */
package com.valdetra.manger.module.bt

import android.util.Log
import com.valdetra.remote.Message

internal class BluetoothObserverHandleMultiDevModeClosure15(
    val message: Message,
    val observer: BluetoothObserver
) : (SlaveDevice) -> Boolean {
    override fun invoke(it: SlaveDevice): Boolean {
        return it.updateA2dpState(message.ints[0]).also { result ->
            Log.e(
                "Bt",
                "it a2dpState: ${it.a2dpState}  isA2dp: ${it.isA2dp} result: $result "
            )
            // The flag is posted even when the update returns false.
            observer.model.isA2dpConnected.postValue(it.isA2dp)
        }
    }
}
