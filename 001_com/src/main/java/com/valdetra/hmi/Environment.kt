/*
 * Builds the scene lighting when the model is initialised. A white directional sun, full-white
 * ambient light, four spot lights around the origin and a light probe are all attached to
 * gameNode. The sun also drives a shadow renderer that is added to gameViewPort only once. An
 * EnvController holding the same sun is attached, so toggling its inMotion moves the
 * shadow-casting light.
 */
package com.valdetra.hmi

import com.jme3.app.Application
import com.jme3.light.AmbientLight
import com.jme3.light.DirectionalLight
import com.jme3.light.LightProbe
import com.jme3.light.SpotLight
import com.jme3.math.ColorRGBA
import com.jme3.math.FastMath
import com.jme3.math.Vector3f
import com.jme3.renderer.queue.RenderQueue
import com.jme3.shadow.DirectionalLightShadowRenderer
import com.jme3.shadow.EdgeFilteringMode
import com.valdetra.lib3d.base.Model

class Environment : Model() {

    private var shadowRenderer: DirectionalLightShadowRenderer? = null
    /**
     * The map size is 1024 pixels per side, and the renderer below splits it into 2 shadow maps.
     */
    private val shadowMapSize = 1024
    private val sunlight by lazy {
        // Points straight down; only the Y component is set.
        DirectionalLight(Vector3f(0f, -0.7f, 0f))
    }
    private val ambientLight by lazy {
        AmbientLight()
    }
    private val lightProbe = LightProbe()
    private val topLight = SpotLight().apply {
        // mult scales every channel, alpha included, giving (0.5, 0.5, 0.5, 0.5).
        color = ColorRGBA(1f, 1f, 1f, 1f).mult(0.5f)
        position = Vector3f(0f, 6f, 0f)
        direction = Vector3f(0f, -1f, 0f)
        spotInnerAngle = 0.2f
        // The outer angle is converted from 85 degrees to radians, while the 0.2 inner angle is
        // already in radians.
        spotOuterAngle = 85f * FastMath.DEG_TO_RAD
        spotRange = 10f
    }
    /**
     * The side and front lights sit 5 units out along one axis, aim back at the origin, and use
     * 0.4 strength with a range of 20.
     */
    private val rightLight = SpotLight().apply {
        color = ColorRGBA(1f, 1f, 1f, 1f).mult(0.4f)
        position = Vector3f(5f, 0f, 0f)
        direction = Vector3f(-1f, 0f, 0f)
        spotInnerAngle = 0.2f
        spotOuterAngle = 85f * FastMath.DEG_TO_RAD
        spotRange = 20f
    }
    private val leftLight = SpotLight().apply {
        color = ColorRGBA(1f, 1f, 1f, 1f).mult(0.4f)
        position = Vector3f(-5f, 0f, 0f)
        direction = Vector3f(1f, 0f, 0f)
        spotInnerAngle = 0.2f
        spotOuterAngle = 85f * FastMath.DEG_TO_RAD
        spotRange = 20f
    }
    private val frontLight = SpotLight().apply {
        color = ColorRGBA(1f, 1f, 1f, 1f).mult(0.4f)
        position = Vector3f(0f, 0f, 5f)
        direction = Vector3f(0f, 0f, -1f)
        spotInnerAngle = 0.2f
        spotOuterAngle = 85f * FastMath.DEG_TO_RAD
        spotRange = 20f
    }

    override fun initialize(app: Application) {
        super.initialize(app)
        sunlight.color = ColorRGBA.White
        gameNode.addLight(sunlight)
        ambientLight.color = ColorRGBA(1f, 1f, 1f, 1f)
        gameNode.addLight(ambientLight)

        gameNode.addLight(topLight)
        gameNode.addLight(rightLight)
        gameNode.addLight(leftLight)
        gameNode.addLight(frontLight)

        gameNode.addLight(lightProbe)
        // The guard stops a second processor from being added if initialize runs again.
        if (shadowRenderer == null) {
            shadowRenderer =
                DirectionalLightShadowRenderer(assets, shadowMapSize, 2).apply {
                    light = sunlight
                    shadowIntensity = 0.5f
                    edgeFilteringMode = EdgeFilteringMode.PCF4
                }
            gameViewPort.addProcessor(shadowRenderer)
        }
        // Descendants left on Inherit resolve to Off, so only those given their own mode cast or
        // receive shadows.
        gameNode.shadowMode = RenderQueue.ShadowMode.Off
        gameNode.addControl(EnvController(sunlight))
    }
}
