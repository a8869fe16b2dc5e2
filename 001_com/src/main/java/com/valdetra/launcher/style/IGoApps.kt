/*
 * Declares a single gotoApps callback for moving to the apps screen.
 */
package com.valdetra.launcher.style

interface IGoApps{
    fun gotoApps()
}
