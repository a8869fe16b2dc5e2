package com.valdetra.launcher.style

import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import syu.base.BaseApp

internal object StyleAdasAppModelClosure2 : () -> AppViewModel {
    override fun invoke(): AppViewModel {
        // Shared AppViewModel from the application's provider.
        return (LauncherApplication.me as BaseApp).getViewModelProvider()[AppViewModel::class.java]
    }
}
