/*
 * Scrolls the road's surface by advancing an offset each frame in proportion to speed and elapsed
 * time. The offset is written to the SurfaceOffset material parameter of the geometry named Road.
 */
package com.valdetra.hmi

import com.jme3.math.Vector4f
import com.jme3.scene.Geometry
import com.valdetra.lib3d.base.Component

class RoadController(var road: Road) : Component() {
    var mSpeed = 0.0
    var offset = 0.0
    var geometry: Geometry? = null

    override fun controlUpdate(deltaTime: Float) {
        if (!isEnabled) {
            return
        }
        offset += (deltaTime * mSpeed * 0.008f)
        // The geometry is looked up by name each frame until it is found, and until then the
        // offset keeps growing without being wrapped.
        if (geometry == null) {
            geometry = road.findByName("Road") as? Geometry
        }
        geometry?.let { mesh ->
            offset %= 1.0
            mesh.material.setVector4("SurfaceOffset", Vector4f(offset.toFloat(), 0f, 0f, 0f))
        }
    }

    override fun onEnable() {
    }

    override fun onDisable() {
    }

    fun setupSpeed(speed: Float) {
        if (!isEnabled) {
            return
        }
        if (mSpeed != speed.toDouble()) {
            mSpeed = speed.toDouble()
        }
    }

    override fun clone(): Any {
        return super.clone()
    }
}
