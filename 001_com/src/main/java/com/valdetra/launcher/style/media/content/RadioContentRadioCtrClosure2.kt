/*
 * Supplies the radio controller held by the AutoManager instance, which may be null, per
 * invocation.
 */
package com.valdetra.launcher.style.media.content

import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.radio.RadioController

internal object RadioContentRadioCtrClosure2 : () -> RadioController? {
    override fun invoke(): RadioController? {
        return AutoManager.requestInstance().radioController
    }
}
