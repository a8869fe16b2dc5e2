package com.valdetra.manger.module.bt

internal object BluetoothObserverMDevicesClosure2 : () -> List<SlaveDevice> {
    /**
     * Each call returns a new empty mutable list, so callers never share one instance.
     */
    override fun invoke(): List<SlaveDevice> = arrayListOf()
}
