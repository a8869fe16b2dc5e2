/*
 * Loads a road model and adds a RoadController to its spatial once it is loaded. Speed updates go
 * to that controller as tasks queued with application.enqueue, and they are skipped while the road
 * is disabled.
 */
package com.valdetra.hmi

import com.jme3.scene.Spatial
import com.valdetra.lib3d.base.AssetModel

class Road(path: String) : AssetModel(path) {

    override fun onLoad(spatial: Spatial) {
        super.onLoad(spatial)
        this.spatial.addControl(RoadController(this))
    }

    fun updateSpeed(speed: Float) {
        if (!isEnabled) {
            return
        }
        spatial.getControl(RoadController::class.java)?.let { controller ->
            application.enqueue { controller.setupSpeed(speed) }
        }
    }
}
