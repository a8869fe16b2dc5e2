package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.adas.AdasModel
import syu.base.BaseApp

internal object StyleAdasAdasModelClosure2 : () -> AdasModel {
    override fun invoke(): AdasModel {
        // Shared AdasModel from the application's provider.
        return (LauncherApplication.me as BaseApp).getViewModelProvider()[AdasModel::class.java]
    }
}
