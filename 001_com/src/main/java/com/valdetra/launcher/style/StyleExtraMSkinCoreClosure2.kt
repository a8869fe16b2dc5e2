/*
 * Supplies the skin core by calling SkinCore.skinCore() on every invocation.
 */
package com.valdetra.launcher.style

import qin.skin.SkinCore

internal object StyleExtraMSkinCoreClosure2 : () -> SkinCore {
    override fun invoke(): SkinCore {
        return SkinCore.skinCore()
    }
}
