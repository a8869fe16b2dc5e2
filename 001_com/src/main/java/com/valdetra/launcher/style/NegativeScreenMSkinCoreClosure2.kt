/*
 * Supplies whatever SkinCore.skinCore() returns each time it is invoked.
 */
package com.valdetra.launcher.style

import qin.skin.SkinCore

internal object NegativeScreenMSkinCoreClosure2 : () -> SkinCore {
    override fun invoke(): SkinCore {
        return SkinCore.skinCore()
    }
}
