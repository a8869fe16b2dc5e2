/*
 * Supplies the BluetoothModel on each call by asking the launcher application's view model
 * provider for that class.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.bt.BluetoothModel

internal object NegativeScreenBluetoothModelClosure2 : () -> BluetoothModel {
    override fun invoke(): BluetoothModel {
        return LauncherApplication.me.getViewModelProvider()[BluetoothModel::class.java]
    }
}
