/*
 * Supplies the shared MainModel, looked up from the launcher's view-model provider on every
 * invocation.
 */
package com.valdetra.launcher.style.media.content

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.main.MainModel

internal object RadioContentMainModelClosure2 : () -> MainModel {
    override fun invoke(): MainModel {
        return LauncherApplication.me.viewModelProvider.get(MainModel::class.java)
    }
}
