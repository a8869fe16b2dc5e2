/*
 * Supplies the SoundModel on each call by asking the launcher application's view model provider
 * for that class.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.LauncherApplication
import com.valdetra.manger.module.sound.SoundModel

internal object NegativeScreenSoundModelClosure2 : () -> SoundModel {
    override fun invoke(): SoundModel {
        return LauncherApplication.me.getViewModelProvider()[SoundModel::class.java]
    }
}
