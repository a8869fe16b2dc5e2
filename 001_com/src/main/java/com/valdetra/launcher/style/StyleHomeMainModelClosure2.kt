/*
 * Zero-argument function object that looks up MainModel through the application-wide view model
 * provider on each call.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.main.MainModel

internal object StyleHomeMainModelClosure2 : () -> MainModel {

    override fun invoke(): MainModel {
        val baseMainModel = LauncherApplication.getMe().getViewModelProvider()[MainModel::class.java]
        return baseMainModel as MainModel
    }
}
