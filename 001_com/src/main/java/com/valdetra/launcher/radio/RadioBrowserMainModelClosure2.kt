package com.valdetra.launcher.radio

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.main.MainModel
import syu.base.BaseApp

internal object RadioBrowserMainModelClosure2 : () -> MainModel {
    override fun invoke(): MainModel {
        // The cast fails with an exception unless the application object is a BaseApp; the
        // provider then returns the same MainModel on repeated calls.
        val app = LauncherApplication.me as BaseApp
        return app.viewModelProvider.get(MainModel::class.java)
    }
}
