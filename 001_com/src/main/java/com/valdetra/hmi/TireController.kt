/*
 * Spins its spatial about X each frame by deltaTime times speed times direction times 0.1, and
 * disabling resets the speed to zero.
 */
package com.valdetra.hmi

import com.valdetra.lib3d.base.Component

class TireController(private val direction: Int = 1) : Component() {
    var mSpeed = 0f

    override fun controlUpdate(deltaTime : Float) {
        spatial.rotate(deltaTime * mSpeed * direction * 0.1f, 0f, 0f)
    }

    override fun clone(): Any {
        return super.clone()
    }

    override fun onDisable() {
        mSpeed = 0f
    }

    override fun onEnable() {
    }
}
