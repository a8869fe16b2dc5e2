package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.main.MainModel
import syu.base.BaseApp

/**
 * Each call fetches MainModel from the application's view-model provider rather than a fragment
 * scope.
 */
internal object StyleExtraMainModelClosure2 : () -> MainModel {
    override fun invoke(): MainModel {
        return (LauncherApplication.me as BaseApp).viewModelProvider.get(MainModel::class.java)
    }
}
