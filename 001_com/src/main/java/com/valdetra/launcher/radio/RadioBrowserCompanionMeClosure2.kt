/*
 * Creates and returns a new RadioBrowser each time it is invoked.
 */
package com.valdetra.launcher.radio

internal object RadioBrowserCompanionMeClosure2 : () -> RadioBrowser {
    override fun invoke() = RadioBrowser()
}
