package com.valdetra.launcher.radio

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.radio.RadioModel

internal object RadioBrowserRadioModelClosure2 : () -> RadioModel {
    override fun invoke(): RadioModel {
        // The provider returns the same RadioModel on repeated calls.
        return LauncherApplication.me.viewModelProvider.get(RadioModel::class.java)
    }
}
