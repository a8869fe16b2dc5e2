package com.valdetra.launcher.radio

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.main.MainModel

internal object RadioBrowserMainModelClosure2 : () -> MainModel {
    override fun invoke(): MainModel {
        // The provider returns the same MainModel on repeated calls.
        return LauncherApplication.me.viewModelProvider.get(MainModel::class.java)
    }
}
