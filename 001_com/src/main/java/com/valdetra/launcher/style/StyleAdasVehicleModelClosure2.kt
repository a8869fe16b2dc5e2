/*
 * Supplies the VehicleModel on each call by asking the launcher application's view model provider
 * for that class.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.vehicle.VehicleModel

internal object StyleAdasVehicleModelClosure2 : () -> VehicleModel {
    override fun invoke(): VehicleModel {
        return LauncherApplication.me.getViewModelProvider()[VehicleModel::class.java]
    }
}
