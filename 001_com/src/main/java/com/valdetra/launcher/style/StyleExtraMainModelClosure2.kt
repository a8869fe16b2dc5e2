/*
 * Supplies the MainModel by requesting it from the application's view-model provider whenever
 * invoked.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.main.MainModel

internal object StyleExtraMainModelClosure2 : () -> MainModel {
    override fun invoke(): MainModel {
        return LauncherApplication.me.viewModelProvider.get(MainModel::class.java)
    }
}
