/*
 * Supplies the AdasModel on each call by asking the launcher application's view model provider for
 * that class.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.adas.AdasModel

internal object StyleAdasAdasModelClosure2 : () -> AdasModel {
    override fun invoke(): AdasModel {
        return LauncherApplication.me.getViewModelProvider()[AdasModel::class.java]
    }
}
