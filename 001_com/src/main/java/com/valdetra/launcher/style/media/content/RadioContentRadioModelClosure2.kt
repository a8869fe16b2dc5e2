/*
 * Supplies the shared RadioModel, looked up from the launcher's view-model provider on every
 * invocation.
 */
package com.valdetra.launcher.style.media.content

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.radio.RadioModel

internal object RadioContentRadioModelClosure2 : () -> RadioModel {
    override fun invoke(): RadioModel {
        return LauncherApplication.me.viewModelProvider.get(RadioModel::class.java)
    }
}
