/*
 * Keeps a jME camera orbiting a target Spatial at a set distance, horizontal angle and vertical
 * angle around the target's world position plus lookAtOffset. registerWithInput maps mouse X
 * motion and the left button to onAnalog and onAction, which change targetRotation or count clicks
 * while debug mode is off and mSpeed is zero. rotateCamera, vRotateCamera and zoomCamera move the
 * targets. Each controlUpdate eases the current values toward those targets, places the camera and
 * aims it at the focus. setSpatial registers EventManager handlers that update isDebugMode and
 * mSpeed, and onDisable removes them.
 */
package com.valdetra.hmi

import android.os.SystemClock
import android.util.Log
import com.jme3.input.InputManager
import com.jme3.input.MouseInput
import com.jme3.input.controls.ActionListener
import com.jme3.input.controls.AnalogListener
import com.jme3.input.controls.MouseAxisTrigger
import com.jme3.input.controls.MouseButtonTrigger
import com.jme3.math.FastMath
import com.jme3.math.Vector3f
import com.jme3.renderer.Camera
import com.jme3.scene.Spatial
import com.valdetra.lib3d.base.Component
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.min

/**
 * 摄像机控制类
 * @param camera jCamera
 * @param target 焦点
 * @param lookAtOffset 焦点偏移量
 */
class CameraController(var camera: Camera, var target: Spatial, var lookAtOffset: Vector3f = Vector3f(0f, 0.5f, 0f)) : Component(), AnalogListener, ActionListener {

    /**
     * Blend factor shared by distance following and zooming; it grows on each processed frame and
     * returns to 0 once distance reaches targetDistance.
     */
    var moveFactor = 0f
    var rotateFactor = 0f
    var vRotateFactor = 0f
    var inputManager: InputManager? = null
    /**
     * Adds up tpf on every controlUpdate call, even while disabled; onAction measures click
     * spacing against it.
     */
    var time = 0f
    var lastTime = 0f
    var clickCnt = 0
    var isDebugMode = false
    var mSpeed = 0f
    /**
     * Time of the last processed frame, in elapsedRealtime milliseconds; because it starts at 0,
     * the first frame always passes the 10 ms gate.
     */
    var lastUpdateTime = 0L

    /**
     * 旋转移动完成回调
     */
    interface OnMotionFinish {
        /**
         * Called from controlUpdate on every processed frame in which the angles and distance all
         * match their targets, not just once per motion.
         */
        fun onFinish()
    }

    private var callback: OnMotionFinish? = null

    fun setCallback(callback: OnMotionFinish?) {
        this.callback = callback
    }

    override fun controlUpdate(tpf: Float) {
        time += tpf
        // These flags are recomputed from the real angles each frame, so they are true whenever a
        // current angle differs from its target by at least 0.01 rad after normalization.
        rotating = !checkRotation(targetRotation)
        vRotating = !checkVRotation(targetVRotation)
        tarDisanceChanged = !checkTargetDistance()
        if (isEnabled) {
            //用真实秒做了处理
            val curTime = SystemClock.elapsedRealtime()
            val t = (curTime - lastUpdateTime) / 1000f

            // Updates closer than 10 ms apart are dropped; lastUpdateTime moves on only for
            // processed frames, so fast frames are skipped until 10 ms have passed since the
            // last processed one.
            if (abs(t) < 0.01f) {
                //处理超快情况
                return
            }

            lastUpdateTime = curTime

            // The focus is the target's world position plus lookAtOffset, recomputed on every
            // processed frame.
            focusPoint.set(target.worldTranslation).addLocal(lookAtOffset)
            if (smoothMotion) {
                focusDelta.set(focusPoint.subtract(previousFocus))
                // Distance following starts only when the focus moved more than offsetDistance
                // (0.002) since the previous processed frame.
                tarDisanceChanged = focusDelta.length() > offsetDistance
                val tmp = Vector3f()
                if (tarDisanceChanged) {
                    //视角与模型关系有变化
                    distance = tmp.set(focusPoint).subtractLocal(camera.location).length()
                    // The increment grows with tpf squared: at tpf 0.016 it is 0.016²·5·0.1 ≈
                    // 0.000128 per frame, capped at 1.
                    moveFactor = min(moveFactor + tpf * tpf * moveSensitivity * 0.1f, 1.0f)
                    distance = FastMath.interpolateLinear(moveFactor, distance, targetDistance)
                    // Within 0.01 of the goal the distance snaps to targetDistance and the blend
                    // is reset.
                    if ((targetDistance + 0.01f >= distance) && (targetDistance - 0.01f <= distance)) {
                        moveFactor = 0.0f
                        tarDisanceChanged = false
                        distance = targetDistance
                    }
                }
                if (zooming) {
                    distance = tmp.set(focusPoint).subtractLocal(camera.location).length()
                    moveFactor = min(moveFactor + tpf * tpf * zoomSensitivity * 0.1f, 1.0f)
                    distance = FastMath.interpolateLinear(moveFactor, distance, targetDistance)

                    if ((targetDistance + 0.01f >= distance) && (targetDistance - 0.01f <= distance)) {
                        moveFactor = 0.0f
                        zooming = false
                        distance = targetDistance
                    }
                }
                if (rotating) {
                    // Because the factor accumulates and each step blends from the current angle,
                    // the approach speeds up over time: at tpf 0.016 the factor gains 0.00128 per
                    // frame.
                    rotateFactor = min(rotateFactor + tpf * tpf * rotationSensitivity, 1.0f)
                    rotation = FastMath.interpolateLinear(rotateFactor, rotation, targetRotation)
                    if ((targetRotation + 0.01f >= rotation) && (targetRotation - 0.01f <= rotation)) {
                        rotating = false
                        rotateFactor = 0.0f
                    }
                }
                if (vRotating) {
                    vRotateFactor = min(vRotateFactor + tpf * tpf * rotationSensitivity, 1.0f)
                    vRotation = FastMath.interpolateLinear(vRotateFactor, vRotation, targetVRotation)
                    if ((targetVRotation + 0.01f >= vRotation) && (targetVRotation - 0.01f <= vRotation)) {
                        vRotating = false
                        vRotateFactor = 0.0f
                    }
                }

                // Spherical placement: hDistance equals distance·cos(vRotation). For distance 16
                // and both angles 0, the offset is (16, 0, 0); at vRotation π/2 it is roughly (0,
                // 16, 0).
                var hDistance = distance * FastMath.sin(FastMath.HALF_PI - vRotation)
                cameraOffset.set(hDistance * FastMath.cos(rotation),
                        distance * FastMath.sin(vRotation),
                        hDistance * FastMath.sin(rotation))
                cameraOffset.addLocal(target.worldTranslation)
                // The offset is reused as a buffer, with the target position and lookAtOffset
                // added on top.
                camera.location = cameraOffset.addLocal(lookAtOffset)
            } else {

                // The first processed frame jumps straight to the targets, with the angles reduced
                // modulo 2π; later frames interpolate.
                vRotation = (targetVRotation % TWO_PI).toFloat()
                rotation = (targetRotation % TWO_PI).toFloat()
                distance = targetDistance

                var hDistance = distance * FastMath.sin(FastMath.HALF_PI - vRotation)
                cameraOffset.set(hDistance * FastMath.cos(rotation),
                        distance * FastMath.sin(vRotation),
                        hDistance * FastMath.sin(rotation))
                cameraOffset.addLocal(target.worldTranslation)
                camera.location = cameraOffset.addLocal(lookAtOffset)

                //下一次更新开启平滑插值
                smoothMotion = true
            }
            // Distance uses exact equality, which holds after one of the snap branches has set
            // distance to targetDistance.
            if ((checkRotation(targetRotation) && checkVRotation(targetVRotation) && distance == targetDistance)) {
                callback?.onFinish()
            }
            // Saved after use so that the next frame's focusDelta measures only the motion between
            // processed frames.
            previousFocus.set(focusPoint)
            //视角矫正
            camera.lookAt(focusPoint, Vector3f.UNIT_Y)
        }
    }


    /**
     * The handler instances passed here are the same lazy objects registered in setSpatial, so
     * unregister matches them.
     */
    override fun onDisable() {
        val manager = EventManager.manager
        if (manager != null) {
            manager.unregister(HMIState.DEBUG_MODE.value, handleUnit)
        }
        val manager1 = EventManager.manager
        if (manager1 != null) {
            manager1.unregister(HMIState.SPEED.value, handleSpeed)
        }
    }

    override fun onEnable() {
    }

    /**
     * Handlers are registered only when a non-null spatial is attached; onEnable does not register
     * them.
     */
    override fun setSpatial(spatial: Spatial?) {
        super.setSpatial(spatial)
        if (spatial != null) {
            val manager = EventManager.manager
            if (manager != null) {
                manager.register(HMIState.DEBUG_MODE.value, handleUnit)
            }
            val manager1 = EventManager.manager
            if (manager1 != null) {
                manager1.register(HMIState.SPEED.value, handleSpeed)
            }
        }
    }

    /**
     * Angles are in radians. targetRotation is unbounded and can pass 2π, so comparisons normalize
     * it through fixValue.
     */
    var rotation = 0f
    var targetRotation = 0f
    var vRotation = 0f
    /**
     * Changed only by vRotateCamera, zoomCamera and fixVRotation.
     */
    private var targetVRotation = 0f
    var minVerticalRotation = 0.00f
    var targetDistance = 0f
    private var tarDisanceChanged = false
    private var zooming = false
    private var rotating = false
    private var vRotating = false
    /**
     * When false, the next processed update snaps to the targets instead of easing toward them.
     */
    var smoothMotion = false

    var rotationSpeed = 3.6f
    var maxVerticalRotation = FastMath.HALF_PI


    /**
     * Reused vectors, so the per-frame placement allocates nothing for these values.
     */
    private val previousFocus = Vector3f()
    private val focusDelta = Vector3f()
    private val cameraOffset = Vector3f()

    companion object {
        // TWO_PI is a Double, so arithmetic that mixes it with Float runs in Double and needs
        // toFloat.
        const val TWO_PI = PI * 2

        const val moveLeft = "ChaseCamMoveLeft"
        const val moveRight = "ChaseCamMoveRight"
        const val CLICK_EVENT = "ClickEvent"
    }

    //缩放敏感度
    val zoomSensitivity = 2f

    //转向视角敏感度
    var rotationSensitivity = 5f
    /**
     * Sets the speed of distance following when the focus moves.
     */
    val moveSensitivity = 5f

    //误差距离
    val offsetDistance = 0.002f

    /**
     * Five clicks, each within 0.3 s of the one before, post DEBUG_MODE true.
     */
    val clickMaxCnt = 5

    /**
     * Only the target changes; the visible rotation eases to it on later updates.
     */
    fun fixRotation(rotation: Float) {
        Log.e("JME", "fixRotation rotation <-- targetRotation: $rotation $targetRotation ")
        this.targetRotation = rotation
    }

    fun fixVRotation(rotation: Float) {

        Log.e("JME", "fixVRotation rotation <-- targetVRotation : $rotation $targetVRotation ")

        this.targetVRotation = rotation
    }

    /**
     * Turning debug mode off also clears the click counter, so a new five-click sequence is
     * needed.
     */
    private val handleUnit by lazy {
        object : EventManager.Event {
            override fun onEvent(t: Any?) {
                if (t !is Boolean) {
                    return
                }
                if (!t) {
                    isDebugMode = false
                    clickCnt = 0
                } else {
                    isDebugMode = true
                }
            }
        }
    }

    /**
     * Payloads that are not a Float are ignored; any non-zero speed blocks mouse input.
     */
    private val handleSpeed by lazy {
        object : EventManager.Event {
            override fun onEvent(t: Any?) {
                if (t !is Float) {
                    return
                }
                mSpeed = t
            }
        }
    }

    private val focusPoint = Vector3f()

    /**
     * Replaced by targetDistance on the first processed frame, so targetDistance must be set
     * before then.
     */
    private var distance = 16f
    /**
     * These limits are applied only in zoomCamera.
     */
    var maxDistance = 40f // the maximal distance the camera can have to its target
    var minDistance = 1f // the minimal distance the camera can have to the target


    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * The custom Input Listener.
     */
    override fun onAnalog(name: String, value: Float, tpf: Float) {
        // All mouse input is ignored while debug mode is on or the speed is non-zero.
        if (!isDebugMode && mSpeed == 0f) {
            if (name in arrayOf(moveLeft, moveRight)) {
                Log.e("JME", " name : $name  value: $value  tpf: $tpf")
            }
            if (name == moveLeft) {
                // Dragging resets the click count, which breaks a click sequence.
                clickCnt = 0
                rotateCamera(-value)
            } else if (name == moveRight) {
                rotateCamera(value)
                clickCnt = 0
            }
        }
    }

    override fun onAction(name: String, isPressed: Boolean, tpf: Float) {
        if (!isDebugMode && mSpeed == 0f) {
            if (name == CLICK_EVENT && isPressed) {
                // Clicks at 1.0, 1.2, 1.4, 1.6 and 1.8 s count 1 to 5 and post on the fifth; a gap
                // over 0.3 s restarts the count at 1.
                if ((time - lastTime) > 0.3) {
                    clickCnt = 1
                } else {
                    clickCnt += 1
                }
                if (clickCnt == clickMaxCnt) {
                    val eventManager = EventManager.manager
                    eventManager?.post(HMIState.DEBUG_MODE.value, true)
                }
                lastTime = time
            }
        }
    }

    /**
     * Custom Keybinding: Map named actions to inputs.
     */
    fun registerWithInput(inputManager: InputManager) {
        val inputs = arrayOf<String>(moveLeft, moveRight, CLICK_EVENT)
        this.inputManager = inputManager
        //Mouse
        inputManager.addMapping(moveLeft, MouseAxisTrigger(MouseInput.AXIS_X, true))
        inputManager.addMapping(moveRight, MouseAxisTrigger(MouseInput.AXIS_X, false))
        inputManager.addMapping(CLICK_EVENT, MouseButtonTrigger(MouseInput.BUTTON_LEFT))
        inputManager.addListener(this, *inputs)
    }

    /**
     * Must receive the same manager that was given to registerWithInput.
     */
    fun cleanupWithInput(mgr: InputManager) {
        mgr.deleteMapping(moveLeft)
        mgr.deleteMapping(moveRight)
        mgr.deleteMapping(CLICK_EVENT)
        mgr.removeListener(this)
    }

    /**
     * Rotate the camera around the target on the horizontal plane
     */
    fun rotateCamera(value: Float) {
        if (!isEnabled) {
            return
        }
        rotating = true
        // For example, a value of 0.1 adds 0.36 rad to the target.
        targetRotation += value * rotationSpeed
    }

    /**
     * Rotate the camera on its vertical axis
     */
    fun vRotateCamera(value: Float) {

        if (!isEnabled) {
            return
        }
        vRotating = true
        // The previous value is kept so an overshoot above the maximum reverts instead of
        // clamping: with target 1.5 and value 0.05, the new 1.68 exceeds π/2 and stays at 1.5.
        var prev = targetVRotation
        targetVRotation += value * rotationSpeed
        if (targetVRotation > maxVerticalRotation) {

            targetVRotation = prev
        }
        // Below the minimum, the angle is clamped only when targetDistance exceeds minDistance +
        // 1; otherwise it may fall to −π/2, past which it reverts.
        if (targetVRotation < minVerticalRotation && targetDistance > minDistance + 1) {

            targetVRotation = minVerticalRotation
        } else if (targetVRotation < -FastMath.HALF_PI) {
            targetVRotation = prev
        }
    }

    fun zoomCamera(value: Float) {
        if (!isEnabled) {
            return
        }
        zooming = true
        // A positive value moves the camera away: 16 with value 1 becomes 18, then is clamped to
        // [minDistance, maxDistance].
        targetDistance += value * zoomSensitivity
        if (targetDistance > maxDistance) {
            targetDistance = maxDistance
        }
        if (targetDistance < minDistance) {
            targetDistance = minDistance
        }
        // Zooming past minDistance + 1 lifts a low vertical angle back up to the minimum.
        if (targetVRotation < minVerticalRotation && targetDistance > minDistance + 1) {
            targetVRotation = minVerticalRotation
        }
    }

    /**
     * 将角度归一化到 [0, 2π)，负值先加上六圈
     */
    fun fixValue(r: Float): Float {
        // Inputs below −12π stay negative, and Kotlin's % keeps the sign. For example, −0.5
        // becomes 37.199 % 2π ≈ 5.783.
        var value: Double = if (r < 0) {
            (r + 37.69911184307752)
        } else {
            r.toDouble()
        }
        return (value % TWO_PI).toFloat()
    }

    fun checkRotation(tar: Float): Boolean {
        val tTar = fixValue(tar)
        val tRot = fixValue(rotation)
        val r = (tTar - tRot) % TWO_PI
        return abs(r) < 0.01f
    }

    /**
     * Uses the same 0.01 tolerance as the snap checks in controlUpdate.
     */
    fun checkTargetDistance(): Boolean {
        return abs(targetDistance - distance) < 0.01f
    }

    fun checkTargetRotation(tar: Float): Boolean {
        val tTar = fixValue(tar)
        val tTarRot = fixValue(targetRotation)
        val r = (tTar - tTarRot) % TWO_PI
        Log.e("JME", "checkTargetRotation rotation - targetRotation: $tar  $targetRotation $tTar  $tTarRot r: $r ")
        return abs(r) < 0.01f
    }

    fun checkTargetVRotation(tar: Float): Boolean {
        val tTar = fixValue(tar)
        val tTarVRot = fixValue(targetVRotation)
        val r = (tTar - tTarVRot) % TWO_PI
        return abs(r) < 0.01f
    }

    fun checkVRotation(tar: Float): Boolean {
        val tTar = fixValue(tar)
        val tVRot = fixValue(vRotation)
        val r = (tTar - tVRot) % TWO_PI
        return abs(r) < 0.01f
    }

    /**
     * 按最短方向修正从 start 到 rotation 的角度差
     */
    fun fixValue(start: Float, rotation: Float): Float {
        // Returns start plus the shortest signed difference. For start 0.1 and rotation 6.2, r =
        // 6.1 > π becomes −0.183, giving −0.083. Differences of 0.01 or less return start.
        var r = (rotation - start) % TWO_PI
        if (abs(r) > 0.01f) {
            if (abs(r) > PI) {
                r = if (r > 0) {
                    r - TWO_PI
                } else {
                    r + TWO_PI
                }
            }
        } else {
            r = 0.0
        }
        return (start + r).toFloat()
    }

}
