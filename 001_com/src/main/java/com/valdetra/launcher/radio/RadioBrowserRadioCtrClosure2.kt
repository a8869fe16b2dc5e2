/*
 * Looks up the RadioController through AutoManager.requestInstance() on every call, so callers
 * must handle a null result.
 */
package com.valdetra.launcher.radio

import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.radio.RadioController

internal object RadioBrowserRadioCtrClosure2 : () -> RadioController? {
    override fun invoke() = AutoManager.requestInstance().radioController
}
