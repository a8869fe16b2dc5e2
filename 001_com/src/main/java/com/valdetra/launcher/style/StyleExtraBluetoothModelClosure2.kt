/*
 * Supplies the BluetoothModel by asking the application's view-model provider for it on every
 * invocation.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.bt.BluetoothModel

internal object StyleExtraBluetoothModelClosure2 : () -> BluetoothModel {
    override fun invoke(): BluetoothModel {
        return LauncherApplication.me.viewModelProvider.get(BluetoothModel::class.java)
    }
}
