/*
 * Zero-argument function object whose every call returns SkinCore.skinCore().
 */
package com.valdetra.launcher.style

import qin.skin.SkinCore

internal object StyleHomeMSkinCoreClosure2 : () -> SkinCore {

    override fun invoke(): SkinCore {
        return SkinCore.skinCore()
    }
}
