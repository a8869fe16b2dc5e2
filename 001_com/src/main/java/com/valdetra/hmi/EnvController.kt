/*
 * Flips the sunlight's direction each time inMotion changes; the lifecycle hooks do nothing.
 */
package com.valdetra.hmi

import com.jme3.light.DirectionalLight
import com.valdetra.lib3d.base.Component

class EnvController(val sunlight: DirectionalLight) : Component() {


    var inMotion: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                // Negating X and Z keeps Y, so (1,-0.7,2) becomes (-1,-0.7,-2); the guard stops a
                // repeated value from flipping it back.
                sunlight.direction = sunlight.direction.mult(-1f, 1f, -1f)
            }

        }

    override fun onEnable() {

    }

    override fun onDisable() {

    }

    override fun controlUpdate(tpf: Float) {

    }

    override fun clone() = super.clone()
}
