package com.valdetra.launcher.style.media.content

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.radio.RadioModel
import syu.base.BaseApp

/**
 * Gets the shared RadioModel from the application's view-model provider, so every caller sees the
 * same instance.
 */
internal object RadioContentRadioModelClosure2 : () -> RadioModel {
    override fun invoke(): RadioModel {
        return (LauncherApplication.me as BaseApp).viewModelProvider.get(RadioModel::class.java)
    }
}
