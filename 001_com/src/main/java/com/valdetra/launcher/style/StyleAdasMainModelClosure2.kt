/*
 * Supplies the MainModel on each call by asking the launcher application's view model provider for
 * that class.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.main.MainModel

internal object StyleAdasMainModelClosure2 : () -> MainModel {
    override fun invoke(): MainModel {
        return LauncherApplication.me.getViewModelProvider()[MainModel::class.java]
    }
}
