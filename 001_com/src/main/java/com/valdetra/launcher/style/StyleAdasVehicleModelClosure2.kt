package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.vehicle.VehicleModel
import syu.base.BaseApp

internal object StyleAdasVehicleModelClosure2 : () -> VehicleModel {
    override fun invoke(): VehicleModel {
        return (LauncherApplication.me as BaseApp).getViewModelProvider()[VehicleModel::class.java]
    }
}
