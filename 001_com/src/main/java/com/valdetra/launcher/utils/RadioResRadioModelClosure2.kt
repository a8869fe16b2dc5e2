/*
 * Returns the RadioModel held by the application's shared view-model provider on each call.
 */
package com.valdetra.launcher.utils

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.radio.RadioModel

internal object RadioResRadioModelClosure2 : () -> RadioModel {
    override fun invoke(): RadioModel {
        return LauncherApplication.me.viewModelProvider.get(RadioModel::class.java)
    }
}
