/*
 * Loads a car model and restyles it in onLoad: every part is set to cast shadows, each of the four
 * tire nodes gets a TireController, and named geometries that are found get new materials, while
 * absent names are skipped. The body paint material is built once in carPaint and kept in bodyMat,
 * so setupColor can recolor every painted part by changing that one material. openDoor and
 * updateSpeed act on the loaded model afterwards. Door state is tracked per side so that repeated
 * requests are ignored.
 */
package com.valdetra.hmi

import com.jme3.anim.AnimComposer
import com.jme3.asset.TextureKey
import com.jme3.material.Material
import com.jme3.material.RenderState
import com.jme3.math.ColorRGBA
import com.jme3.renderer.queue.RenderQueue
import com.jme3.scene.Spatial
import com.jme3.texture.Texture
import com.valdetra.lib3d.JME3Utils
import com.valdetra.lib3d.base.AssetModel

/**
 * The default paint has red, green and blue all at 0.877 with full alpha; it only seeds
 * mColorRGBA.
 */
open class Vehicle(
    path: String,
    mColorRGBA: ColorRGBA = ColorRGBA(0.877f, 0.877f, 0.877f, 1f)
    ) : AssetModel(path) {

    /**
     * Index constants for openDoor; only LEFT (0) and RIGHT (1) are acted on there, and every
     * other index falls into its empty else branch.
     */
    object Door {
        @JvmField val LEFT = 0
        @JvmField val RIGHT= 1
        @JvmField val LEFT_R = 2
        @JvmField val RIGHT_R = 3
        @JvmField val TRUNK = 4
        @JvmField val HOOD = 5
    }
    
    /**
     * Shared body paint material, null until carPaint first runs; setupColor changes its BaseColor
     * in place.
     */
    var bodyMat:Material? = null
    /**
     * Last requested door states, compared in openDoor so a repeat request with the same value
     * returns without restarting the animation.
     */
    private var leftOpen:Boolean = false
    private var rightOpen:Boolean = false

    /**
     * Current paint color; it is read when bodyMat is first built and replaced by setupColor, so a
     * color set before loading still applies.
     */
    var mColorRGBA = mColorRGBA

    override fun onLoad(spatial: Spatial) {
        super.onLoad(spatial)

        // Every spatial under the model is set to cast shadows; receiving is not set here.
        JME3Utils.setAllShadowMode(spatial, RenderQueue.ShadowMode.Cast)

        // Each tire node that exists gets its own TireController, -1 for rl_tire and fl_tire and 1
        // for rr_tire and fr_tire; updateSpeed later finds these controllers by the same node
        // names.
        JME3Utils.findNode(spatial, "rl_tire")?.addControl(TireController(-1))
        JME3Utils.findNode(spatial, "rr_tire")?.addControl(TireController(1))

        JME3Utils.findNode(spatial, "fl_tire")?.addControl(TireController(-1))
        JME3Utils.findNode(spatial, "fr_tire")?.addControl(TireController(1))

        // One half-transparent black material is shared by the three listed geometries; the 0.4
        // alpha in Diffuse takes effect through UseMaterialColors together with the Alpha blend
        // mode.
        run {
            val list = arrayOf("Mesh.025", "Mesh.034_1", "Mesh.038_2")
            val mat = Material(assets, "Common/MatDefs/Light/Lighting.j3md").apply {
                setColor("Diffuse", ColorRGBA.Black.clone().setAlpha(0.4f))
                setColor("Specular", ColorRGBA.White)
                setBoolean("UseMaterialColors", true)
                setFloat("Shininess", 16f)
                additionalRenderState.apply {
                    blendMode = RenderState.BlendMode.Alpha
                }
            }
            // Missing geometry names are skipped; found ones go to the Translucent bucket instead
            // of the opaque queue.
            for (i in 0..2) {
                JME3Utils.findGeometry(spatial, list[i])?.let { g ->
                    g.material = mat
                    g.queueBucket = RenderQueue.Bucket.Translucent
                }
            }
        }

        run {
            val list = arrayOf("Mesh.034_4", "Mesh.038_0")
            // The sky texture is loaded as a cube map with generated mipmaps, and one reflect
            // material using it is shared by both listed geometries.
            val reflectTex = assets.loadTexture(TextureKey("Textures/BrightSky.dds", false).apply {
                isGenerateMips = true
                textureTypeHint = Texture.Type.CubeMap
            })
            val mat = Material(assets, "Common/MatDefs/Misc/reflect.j3md").apply {
                setTexture("CubeMap", reflectTex)
            }
            for (i in 0..1) {
                JME3Utils.findGeometry(spatial, list[i])?.let { g ->
                    g.material = mat
                }
            }
        }

        // All five geometries receive the same bodyMat instance, which lets setupColor recolor
        // them together.
        carPaint(spatial,"Mesh.021", "Mesh.040", "Mesh.041", "Mesh.034_6", "Mesh.038_6")

        calipers(spatial,"Mesh","Mesh.001")
        // Mesh.065 and Mesh.049 each get a textured Lighting material; a white Diffuse with
        // UseMaterialColors leaves the texture colors as they are, and the low Specular keeps
        // highlights dim.
        JME3Utils.findGeometry(spatial, "Mesh.065")?.let { g ->
            val mat = Material(assets, "Common/MatDefs/Light/Lighting.j3md").apply {
                setTexture("DiffuseMap", assets.loadTexture(TextureKey("Textures/cabon_u.png", false)))
                setBoolean("UseMaterialColors", true)
                setColor("Diffuse", ColorRGBA.White)
                setColor("Specular", ColorRGBA(0.1f, 0.1f, 0.1f, 1f))
                setFloat("Shininess", 32f)
            }
            g.material = mat
        }
        JME3Utils.findGeometry(spatial, "Mesh.049")?.let { g ->
            val mat = Material(assets, "Common/MatDefs/Light/Lighting.j3md").apply {
                setTexture("DiffuseMap", assets.loadTexture(TextureKey("Textures/reticular_u.png", false)))
                setBoolean("UseMaterialColors", true)
                setColor("Diffuse", ColorRGBA.White)
                setColor("Specular", ColorRGBA(0.1f, 0.1f, 0.1f, 1f))
                setFloat("Shininess", 32f)
            }
            g.material = mat
        }

        // The next three blocks give single geometries flat colors, with Ambient set equal to
        // Diffuse so the same color also shows under ambient light.
        JME3Utils.findGeometry(spatial, "Mesh.035")?.let { g ->
            val mat = Material(assets, "Common/MatDefs/Light/Lighting.j3md").apply {
                val color = ColorRGBA(0.082f, 0.412f, 0.067f, 1f)
                setBoolean("UseMaterialColors", true)
                setColor("Diffuse", color)
                setColor("Ambient", color)
                setColor("Specular", ColorRGBA.White)
                setFloat("Shininess", 16f)
            }
            g.material = mat
        }

        JME3Utils.findGeometry(spatial, "Mesh.042")?.let { g ->
            val mat = Material(assets, "Common/MatDefs/Light/Lighting.j3md").apply {
                val color = ColorRGBA(0.867f, 0.639f, 0.000f, 1f)
                setBoolean("UseMaterialColors", true)
                setColor("Diffuse", color)
                setColor("Ambient", color)
                setColor("Specular", ColorRGBA.White)
                setFloat("Shininess", 16f)
            }
            g.material = mat
        }

        JME3Utils.findGeometry(spatial, "Mesh.043")?.let { g ->
            val mat = Material(assets, "Common/MatDefs/Light/Lighting.j3md").apply {
                val color = ColorRGBA(0.008f, 0.075f, 0.596f, 1f)
                setBoolean("UseMaterialColors", true)
                setColor("Diffuse", color)
                setColor("Ambient", color)
                setColor("Specular", ColorRGBA.White)
                setFloat("Shininess", 16f)
            }
            g.material = mat
        }

        JME3Utils.findGeometry(spatial, "Mesh.007")?.let { g ->
            val mat = Material(assets, "Common/MatDefs/Light/PBRLighting.j3md").apply {
                // Channels are written as byte values over 255, so 233 / 255f is about 0.914;
                // alpha 0.5 with Alpha blending and the Transparent bucket makes this part
                // see-through.
                setColor("BaseColor", ColorRGBA(233 / 255f, 233 / 255f, 216 / 255f, 0.5f))
                setFloat("Roughness", 0.3f)
                setFloat("Metallic", 1f)
                additionalRenderState.blendMode = RenderState.BlendMode.Alpha
            }
            g.material = mat
            g.queueBucket = RenderQueue.Bucket.Transparent
        }
    }

    /**
     * Builds one new PBR material per call and assigns it to each named geometry found under
     * spatial; names that are not found are ignored.
     */
    fun calipers(spatial: Spatial, vararg geos:String) {
        val calipers =  Material(assets, "Common/MatDefs/Light/PBRLighting.j3md").apply {
            setColor("BaseColor", ColorRGBA(0.082f, 0.412f, 0.067f, 1f))
            setFloat("Roughness", 0.1f)
            setFloat("Metallic", 0.3f)
        }
        for (geo in geos) {
            JME3Utils.findGeometry(spatial, geo)?.let {
                it.material = calipers
            }
        }
    }

    /**
     * Creates bodyMat from mColorRGBA only on the first call; later calls reuse it, so a second
     * carPaint adds geometries to the same paint.
     */
    fun carPaint(spatial: Spatial, vararg geos:String) {
        if (bodyMat == null) {
            bodyMat = Material(assets, "Common/MatDefs/Light/PBRLighting.j3md").apply {
                setColor("BaseColor", mColorRGBA)
                setFloat("Roughness", 0.2f)
                setFloat("Metallic", 0.1f)
            }
        }
        for (geo in geos) {
            JME3Utils.findGeometry(spatial, geo)?.let {
                it.material = bodyMat
            }
        }
    }

    /**
     * Plays a one-shot animation for door 0 or 1 on the AnimComposer of Mesh.034 or Mesh.038; for
     * door 0, open true picks action zk and false picks zg.
     */
    fun openDoor(index:Int,open:Boolean) {
        when(index) {
            0 -> {
                if (leftOpen == open) {
                    return
                }
                leftOpen = open
                model.getChild("Mesh.034").getControl(AnimComposer::class.java).let {
                    // The sequence is rebuilt under the same name on each call, and false passed
                    // to setCurrentAction asks the composer not to loop it.
                    it.actionSequence("leftOnce", it.action(if (open) "zk" else "zg"))
                    it.setCurrentAction("leftOnce", AnimComposer.DEFAULT_LAYER, false)
                }
            }
            1 -> {
                if (rightOpen == open) {
                    return
                }
                rightOpen = open
                // Door 1 mirrors door 0, with actions yk and yg and the sequence name rightOnce.
                model.getChild("Mesh.038").getControl(AnimComposer::class.java).let {
                    it.actionSequence("rightOnce", it.action(if (open) "yk" else "yg"))
                    it.setCurrentAction("rightOnce", AnimComposer.DEFAULT_LAYER, false)
                }
            }
            else -> {}
        }
    }

    /**
     * An equal color does nothing; before carPaint has run, only mColorRGBA is updated, and it is
     * used when bodyMat is created.
     */
    fun setupColor(color: Int) {
        val newColor = JME3Utils.color2ColorRGBA(color)
        if (newColor != mColorRGBA) {
            mColorRGBA = newColor
            bodyMat?.setColor("BaseColor", newColor)
        }
    }

    /**
     * Pushes the same speed into the TireController of each tire node; it returns at once while no
     * spatial is loaded and skips nodes or controllers that are absent.
     */
    fun updateSpeed(speed: Float) {
        spatial?:return
        JME3Utils.findNode(spatial,"rl_tire")?.let { n->
            n.getControl(TireController::class.java)?.mSpeed = speed
        }
        JME3Utils.findNode(spatial,"rr_tire")?.let { n->
            n.getControl(TireController::class.java)?.mSpeed = speed
        }
        JME3Utils.findNode(spatial,"fl_tire")?.let { n->
            n.getControl(TireController::class.java)?.mSpeed = speed
        }
        JME3Utils.findNode(spatial,"fr_tire")?.let { n->
            n.getControl(TireController::class.java)?.mSpeed = speed
        }
    }
}
