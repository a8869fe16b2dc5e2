/*
 * Builds a flat gray disc and attaches it under the model node in initialize. The disc is a closed
 * cylinder with 16 axis and 64 radial samples, radius 2.7 and height 0.02, and it uses a PBR
 * material. Rotating by minus half pi about X turns the cylinder's axis from Z to Y. Enabling
 * attaches the model to gameNode and disabling detaches it, so the disc is in the scene only while
 * enabled.
 */
package com.valdetra.hmi

import com.jme3.app.Application
import com.jme3.material.Material
import com.jme3.math.ColorRGBA
import com.jme3.math.FastMath
import com.jme3.renderer.queue.RenderQueue
import com.jme3.scene.Geometry
import com.jme3.scene.shape.Cylinder
import com.valdetra.lib3d.base.Model

class Showcase : Model() {
    override fun initialize(app: Application) {
        super.initialize(app)

        val cylinder = Cylinder(16, 64, 2.7f, 0.02f, true)
        val geometry = Geometry("dial", cylinder)
        // The disc receives shadows but casts none.
        geometry.setShadowMode(RenderQueue.ShadowMode.Receive)
        geometry.rotate(-FastMath.HALF_PI, 0f, 0f)
        geometry.setLocalTranslation(0f, 0f, 0f)
        val material = Material(assets, "Common/MatDefs/Light/PBRLighting.j3md")
        material.setColor("BaseColor", ColorRGBA(0.54901963f, 0.54901963f, 0.54901963f, 1f))
        material.setFloat("Roughness", 0.1f)
        material.setFloat("Metallic", 0.3f)
        geometry.material = material

        model.attachChild(geometry)
    }

    override fun onDisable() {
        gameNode.detachChild(model)
        super.onDisable()
    }

    override fun onEnable() {
        super.onEnable()
        gameNode.attachChild(model)
    }
}
