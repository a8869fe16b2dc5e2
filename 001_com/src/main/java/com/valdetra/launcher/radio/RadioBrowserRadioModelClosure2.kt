package com.valdetra.launcher.radio

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.radio.RadioModel
import syu.base.BaseApp

internal object RadioBrowserRadioModelClosure2 : () -> RadioModel {
    override fun invoke(): RadioModel {
        // The cast fails with an exception unless the application object is a BaseApp; the
        // provider then returns the same RadioModel on repeated calls.
        val app = LauncherApplication.me as BaseApp
        return app.viewModelProvider.get(RadioModel::class.java)
    }
}
