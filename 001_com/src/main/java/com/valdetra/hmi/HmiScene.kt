/*
 * Configures the Jme3Scene base to launch HmiApp by its canonical class name.
 */
package com.valdetra.hmi

import com.valdetra.lib3d.Jme3Scene

class HmiScene() : Jme3Scene() {
    override fun config() {
        super.config()
        appClass = HmiApp::class.java.canonicalName
    }
}
