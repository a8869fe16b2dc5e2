/*
 * Runs a jME3 scene that shows a showcase when speed is zero and a road with a speed display when
 * it is positive. After simpleInitApp attaches the app states, simpleUpdate counts frames, and
 * onReady enqueues onStation or onMotion according to mSpeed. Those methods move the camera
 * through CameraController and, once the move finishes, enable the showcase or the road and UI.
 * Handlers for speed, unit, debug and doors are registered only after that first transition, and
 * loseFocus unregisters them and returns to the showcase. The handlers and the transitions share
 * mSpeed, debugEnabled and speedPending, and scene changes run on the render thread via enqueue.
 */
package com.valdetra.hmi

import android.util.Log
import com.jme3.app.SimpleApplication
import com.valdetra.lib3d.JME3Utils
import com.valdetra.utils.Utils

class HmiApp() : SimpleApplication() {
    /**
     * Counts updates toward maxCnt. loseFocus resets it to 0, and gainFocus sets it to maxCnt once
     * started, so the countdown only leads to the first start.
     */
    private var readyCnt: Int = 0
    private val vehicle: Vehicle by lazy { Vehicle("Scenes/main.j3o") }
    private val showcase: Showcase by lazy { Showcase() }
    /**
     * Road and gui are built disabled and stay off until onMotion turns them on.
     */
    private val road: Road by lazy { Road("Scenes/road_surface.j3o").also { it.isEnabled = false } }
    private val camController: CameraController by lazy { CameraController(camera, vehicle.node) }
    private val environment: Environment by lazy { Environment() }
    private val gui: UI by lazy { UI().also { it.isEnabled = false } }
    /**
     * Lazy, so adding it in simpleInitApp also builds camController, vehicle, road, showcase and
     * gui.
     */
    private val debugMode: DebugMode by lazy { DebugMode(camController, vehicle, road, showcase, gui).also { it.isEnabled = false } }
    var isStarted: Boolean = false
    /**
     * Set while a camera move toward the motion or static pose is pending; onMotion clears it when
     * its first move finishes.
     */
    var isTransforming: Boolean = false
    /**
     * True once registerEvent has run; it blocks double registration and tells loseFocus there are
     * handlers to remove.
     */
    private var eventRegister: Boolean = false
    var mSpeed: Float = 0.0f
    var mUnit: String = "km/h"
    /**
     * Mirrors the last DEBUG_MODE value; while it is true, speed changes are deferred instead of
     * moving the scene.
     */
    private var debugEnabled: Boolean = false
    /**
     * Records a speed change that arrived during debug mode, so handleDebug can apply it when
     * debug mode turns off.
     */
    private var speedPending: Boolean = false

    // hmi app start
    var engineCallback: EngineStateCallback? = null
        set(value) {
            // Setting the same callback again is ignored. A callback set after start is told at
            // once, because onReady has already made its one call.
            if (field == value) return
            field = value
            if (value != null && isStarted) value?.onEngineStart()
        }

    init {
        // Runs at construction, before simpleInitApp, so EventManager has this app before any
        // handler registration; later calls use manager?. and do nothing while it is null.
        EventManager.init(this)
    }

    override fun simpleInitApp() {
        // This one flag turns on both the stats view and the FPS display.
        val visible = Utils.getPropForBoolean("persist.hmi.debug", false)
        setDisplayStatView(visible); setDisplayFps(visible)
        stateManager.attachAll(
            vehicle, environment, road, showcase
        )
        // With the fly camera off, only camController moves the camera.
        flyCam.isEnabled = false
        stateManager.attach(gui)

        // debugMode is a control on rootNode rather than an app state; it starts disabled and
        // handleDebug toggles it.
        rootNode.addControl(debugMode)
    }

    override fun simpleUpdate(tpf: Float) {
        super.simpleUpdate(tpf)
        // count frames until the scene is ready, then start once
        if (readyCnt < maxCnt) {
            // With maxCnt 5, onReady runs on the fifth update; after the first start it returns at
            // once and gainFocus restarts the scene.
            readyCnt++
            if (readyCnt == maxCnt) onReady()
        }
    }

    private fun onReady() {
        // Guards against a second start; gainFocus handles restarts.
        if (isStarted) return
        // maxCnt lives in the companion, so every instance sees this value.
        maxCnt = READY_CNT
        isStarted = true
        // The choice uses mSpeed as it is now. Both paths pass fromEvent true, so the speed, unit,
        // debug and door handlers are registered only after this first transition completes.
        enqueue(if (mSpeed == 0.0f) Runnable { stationOnReady() } else Runnable { motionOnReady() })
        camController.targetDistance = 6f
        vehicle.node.addControl(camController)
        camController.registerWithInput(inputManager)
        // Color events are registered right away, outside registerEvent, so color changes apply
        // before the first transition ends.
        EventManager.manager?.register(HMIState.COLOR.value, handleColor)
        engineCallback?.onEngineStart()
    }

    override fun gainFocus() {
        super.gainFocus()
        EventManager.manager?.register(HMIState.COLOR.value, handleColor)
        if (isStarted) {
            // Skips the frame countdown on a restart, so onReady does not run again.
            readyCnt = maxCnt
            enqueue(if (mSpeed == 0.0f) Runnable { stationOnStart() } else Runnable { motionOnStart() })

            camController.targetDistance = 6f
            // The check keeps the same control from being added twice to the vehicle node.
            if (vehicle.node.getControl(CameraController::class.java) == null) vehicle.node.addControl(camController)
            camController.registerWithInput(inputManager)
        }
    }

    override fun loseFocus() {
        // Unregisters only when registerEvent has run, and the color handler is removed in this
        // same group.
        if (eventRegister) {
            eventRegister = false
            EventManager.manager?.let { manager ->
                manager.unregister(HMIState.SPEED.value, handleSpeed)
                manager.unregister(HMIState.SPEED_UNIT.value, handleUnit)
                manager.unregister(HMIState.DEBUG_MODE.value, handleDebug)
                manager.unregister(HMIState.OPEN_DOOR.value, handleDoor)
                manager.unregister(HMIState.COLOR.value, handleColor)
            }
        }
        // The showcase switch is enqueued for the render thread, while the camera below snaps at
        // once with smoothMotion off.
        runInGameThread {
            showShowcase()
        }
        camController.smoothMotion = false
        camController.fixRotation(camController.fixValue(srcRotation))
        camController.fixVRotation(camController.fixValue(staticVRotation))
        super.loseFocus()
        // Reset after the base loseFocus, so updates count toward maxCnt until gainFocus sets it.
        readyCnt = 0
    }

    private val handleSpeed by lazy {
        object : EventManager.Event {
            override fun onEvent(t: Any?) {
                // A payload that is not a Float counts as 0f; if mSpeed was positive, this leads
                // to stationWithoutEvent.
                val speedLevel = (t as? Float) ?: 0f
                val updateSpeed = speedLevel != mSpeed
                mSpeed = speedLevel
                // Driving with debug mode on posts a request through the event bus to switch debug
                // mode off.
                if (mSpeed > 0f && debugEnabled)
                    EventManager.manager?.post(HMIState.DEBUG_MODE.value, false)
                // Example: with mSpeed 0, debug on and an event of 30f, mSpeed becomes 30 and
                // speedPending is set, so the scene change waits for handleDebug.
                if (debugEnabled && updateSpeed) speedPending = true
                // Only a real change moves the scene, so repeated equal speeds do nothing.
                if (!debugEnabled && updateSpeed) {
                    Log.e("JME", "=====>>>  handleSpeed mSpeed: $mSpeed")
                    if (mSpeed > 0f) {
                        enqueue(Runnable { motionWithoutEvent() })
                    } else {
                        enqueue(Runnable { stationWithoutEvent() })
                    }
                }
            }

        }
    }
    private val handleUnit by lazy {
        object : EventManager.Event {
            override fun onEvent(t: Any?) {
                // Empty or non-String payloads are ignored. The new unit appears only on the next
                // gui.updateSpeed call.
                if (t is String && t.isNotEmpty()) mUnit = t
            }

        }
    }
    private val handleColor by lazy {
        object : EventManager.Event {
            override fun onEvent(t: Any?) {
                // Payloads that are not an Int are ignored; the Int goes straight to
                // vehicle.setupColor.
                if (t !is Int) return
                vehicle.setupColor(t)
            }

        }
    }
    private val handleDoor by lazy {
        object : EventManager.Event {
            override fun onEvent(t: Any?) {
                if (t !is DoorState) return
                // Goes through turnDoor, which enqueues the door change for the render thread.
                turnDoor(t.index, t.isOn)
            }

        }
    }
    private val handleDebug by lazy {
        object : EventManager.Event {
            override fun onEvent(t: Any?) {
                if (t !is Boolean) return
                // Only a change of state acts, so repeated identical values are ignored.
                if (debugEnabled != t) {
                    debugEnabled = t
                    // Both enabling and disabling are applied here; disabling also applies a speed
                    // change that arrived while debug mode was on.
                    debugMode.isEnabled = debugEnabled
                    if (!debugEnabled && speedPending) {
                        speedPending = false
                        enqueue(if (mSpeed > 0f) Runnable { motionWithoutEvent() } else Runnable { stationWithoutEvent() })
                    }
                }
            }

        }
    }

    fun onMotion(fromEvent: Boolean = false) {
        Log.e("JME", "=====>>>  onMotion start: $fromEvent")
        // The showcase is turned off first, before any camera move.
        if (showcase.isEnabled) showcase.isEnabled = false
        var hadTransform = false
        // A transform is needed if the camera is off either the horizontal or the vertical motion
        // target.
        if (!camController.checkTargetRotation(motionRotation) || !camController.checkTargetVRotation(motionVRotation)) {
            hadTransform = true

        }
        if (camController.smoothMotion) {
            if (hadTransform) {
                isTransforming = true
                // The first finish enables road and gui and chains a second callback. Speed
                // updates and event registration happen only after that second finish.
                camController.setCallback(object : CameraController.OnMotionFinish {
                    override fun onFinish() {
                        road.isEnabled = true
                        gui.isEnabled = true
                        isTransforming = false
                        camController.setCallback(object : CameraController.OnMotionFinish{
                            override fun onFinish() {
                                camController.setCallback(null)
                                vehicle.updateSpeed(speed = mSpeed)
                                road.updateSpeed(speed = mSpeed)
                                gui.updateSpeed(speed = mSpeed, unit = mUnit)
                                if (fromEvent)registerEvent()
                            }
                        })
                    }
                })
            } else {
                // The camera is already at the motion pose, so speed applies now while the fix
                // calls below still run.
                vehicle.updateSpeed(speed = mSpeed)
                road.updateSpeed(speed = mSpeed)
                gui.updateSpeed(speed = mSpeed, unit = mUnit)
            }

            // The horizontal target is derived from the current rotation; the vertical one comes
            // only from motionVRotation.
            val tmpRotation = camController.fixValue(camController.rotation, rotation = motionRotation)
            val tmpVRotation = camController.fixValue(motionVRotation)
            Log.e("JME", "=====>>>  targetRotation: ${camController.rotation} -> $tmpRotation targetVRotation: ${camController.vRotation} -> $motionVRotation")
            camController.fixRotation(tmpRotation)
            camController.fixVRotation(tmpVRotation)
        } else {
            road.isEnabled = true
            gui.isEnabled = true
            vehicle.updateSpeed(speed = mSpeed)
            road.updateSpeed(speed = mSpeed)
            gui.updateSpeed(speed = mSpeed, unit = mUnit)
            // Without smoothMotion the next camera update snaps straight to these targets, so
            // events can be registered straight away.
            camController.fixRotation(camController.fixValue(motionRotation))
            camController.fixVRotation(camController.fixValue(motionVRotation))
            if (fromEvent) registerEvent()
        }
    }

    fun registerEvent() {
        // Repeated calls do nothing until loseFocus clears the flag.
        if (eventRegister) return
        eventRegister = true
        EventManager.manager?.let { manager ->
            manager.register(HMIState.SPEED.value, handleSpeed)
            manager.register(HMIState.SPEED_UNIT.value, handleUnit)
            manager.register(HMIState.DEBUG_MODE.value, handleDebug)
            manager.register(HMIState.OPEN_DOOR.value, handleDoor)
        }
    }

    fun onStation(fromEvent: Boolean = false) {
        runInGameThread {
            // Hiding the road and gui is enqueued, so it runs on a later update, after the speed
            // below is zeroed.
            hideScene()
        }
        vehicle.updateSpeed(speed = 0f)
        // When mSpeed is already positive, no camera move happens here; smoothMotion is turned on
        // so the next onMotion animates.
        if (mSpeed > 0f) {
            camController.smoothMotion = true
            if (fromEvent) registerEvent()
        } else {
            // Otherwise the camera moves to the static pose and the showcase appears once the move
            // finishes. If the camera is already there, only registration happens.
            if (!camController.checkTargetRotation(staticRotation) || !camController.checkTargetVRotation(staticVRotation)) {
                isTransforming = true
                camController.setCallback(object : CameraController.OnMotionFinish {
                    override fun onFinish() {
                        showcase.isEnabled = true
                        camController.setCallback(null)
                        if (fromEvent) registerEvent()
                    }
                })
                val tmpRotation = camController.fixValue(camController.rotation, staticRotation)
                val tmpVRotation = camController.fixValue(staticVRotation)
                camController.fixRotation(tmpRotation)
                camController.fixVRotation(tmpVRotation)
            } else if (fromEvent) registerEvent()
        }
    }

    /**
     * These wrappers only fix fromEvent. The OnStart and OnReady ones pass true, while the
     * WithoutEvent ones, used by the speed and debug handlers, pass false.
     */
    private fun motionOnStart() {
        onMotion(fromEvent = true)
    }

    private fun motionOnReady() {
        onMotion(fromEvent = true)
    }

    private fun stationOnStart() {
        onStation(fromEvent = true)
    }

    private fun stationOnReady() {
        onStation(fromEvent = true)
    }

    private fun stationWithoutEvent() {
        onStation(fromEvent = false)
    }

    private fun motionWithoutEvent() {
        onMotion(fromEvent = false)
    }

    private fun showShowcase() {
        debugMode.isEnabled = false
        gui.isEnabled = false
        road.isEnabled = false
        showcase.isEnabled = true
    }

    private fun hideScene() {
        gui.isEnabled = false
        road.isEnabled = false
    }

    fun runInGameThread(runnable: Runnable) {
        // jME's enqueue runs the task on the render thread during a later update, so scene changes
        // made from event callbacks happen there.
        enqueue(runnable)
    }

    fun turnDoor(door: Int, open: Boolean) {
        runInGameThread {
            openDoorLater(door, open)
        }
    }

    fun updateTextColor(speedColor: Int? = null, unitColor: Int? = null) {
        // Null colors stay null, and non-null ints are converted by JME3Utils.color2ColorRGBA
        // before reaching gui.
        gui.updateColor(speedColor?.let { JME3Utils.color2ColorRGBA(it) },
            unitColor?.let { JME3Utils.color2ColorRGBA(it) })
    }

    private fun openDoorLater(door: Int, open: Boolean) {
        vehicle.openDoor(door, open)
    }

    companion object {
        /**
         * onReady writes this value back into maxCnt.
         */
        const val READY_CNT = 5
        const val READY_MAX_CNT = 5
        /**
         * Camera targets passed through camController.fixValue: the motion pair for onMotion,
         * srcRotation for loseFocus, and the static pair for onStation.
         */
        const val motionRotation = 0.9599311f
        const val motionVRotation = 0.41887903f
        const val srcRotation = -1.5707964f
        const val staticRotation = -2.3561945f
        const val staticVRotation = 0.13962634f
        /**
         * Shared by all instances as a companion var; it sets how many updates pass before
         * onReady.
         */
        var maxCnt = 5

    }

    /**
     * Notified once from onReady, or at once by the engineCallback setter when it is set after
     * start.
     */
    interface EngineStateCallback {
        fun onEngineStart()
    }
}
