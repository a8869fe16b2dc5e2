/*
 * Returns a new, empty mutable list of slave devices on each call.
 */
package com.valdetra.manger.module.bt

internal object BluetoothObserverMDevicesClosure2 : () -> MutableList<SlaveDevice> {
    override fun invoke(): MutableList<SlaveDevice> = arrayListOf()
}
