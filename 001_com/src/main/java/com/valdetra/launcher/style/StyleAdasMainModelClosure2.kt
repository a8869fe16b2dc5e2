package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.main.MainModel
import syu.base.BaseApp

internal object StyleAdasMainModelClosure2 : () -> MainModel {
    override fun invoke(): MainModel {
        return (LauncherApplication.me as BaseApp).getViewModelProvider()[MainModel::class.java]
    }
}
