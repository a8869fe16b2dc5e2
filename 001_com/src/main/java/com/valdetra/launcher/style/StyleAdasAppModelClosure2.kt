/*
 * Supplies the AppViewModel on each call by asking the launcher application's view model provider
 * for that class.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication

internal object StyleAdasAppModelClosure2 : () -> AppViewModel {
    override fun invoke(): AppViewModel {
        return LauncherApplication.me.getViewModelProvider()[AppViewModel::class.java]
    }
}
