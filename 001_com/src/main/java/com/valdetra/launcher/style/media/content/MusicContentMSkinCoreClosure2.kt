/*
 * Supplies the shared SkinCore by calling SkinCore.skinCore() on every invoke.
 */
package com.valdetra.launcher.style.media.content

import qin.skin.SkinCore

internal object MusicContentMSkinCoreClosure2 : () -> SkinCore {
    override fun invoke(): SkinCore = SkinCore.skinCore()
}
