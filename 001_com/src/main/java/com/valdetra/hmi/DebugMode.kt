/*
 * Runs a scripted demo as a per-frame step machine. controlUpdate moves the camera toward fixed
 * targets and waits on the camera's check calls before it advances, then enables road and ui and
 * starts a speed ramp on a Timer thread. SpeedTask pushes the speed to road, vehicle and ui every
 * 150 ms, climbing to 120 and back to 0. It then bumps step so controlUpdate can restore the
 * camera, re-enable showcase and switch itself off. step, speed and mStep are shared between the
 * frame thread and the timer thread.
 */
package com.valdetra.hmi

import android.util.Log
import com.valdetra.lib3d.base.Component
import java.util.Timer
import java.util.TimerTask

class DebugMode(
    private val camController: CameraController,
    val vehicle: Vehicle,
    val road: Road,
    val showcase: Showcase? = null,
    val ui: UI? = null
) : Component() {

    private var timer: Timer? = null
    var step = 0
    var speed = 0f
    private var rotation: Float = Float.MIN_VALUE
    var mStep = 1f
    /**
     * Lazy caches the first read, so EventManager.init must run before the first onDisable or this
     * stays null.
     */
    private val eventManager by lazy { EventManager.manager }
    override fun onEnable() {
        // A cancelled Timer cannot schedule again, so each enable needs a fresh one, and onDisable
        // cancels it.
        timer = Timer()
    }

    override fun onDisable() {
        timer?.cancel()
        timer = null
        step = 0
        // With hasParam true, a repeated false is stored but not delivered again.
        eventManager?.post(HMIState.DEBUG_MODE.value, false, true)
    }

    override fun clone() = super.clone()

    /**
     * A branch whose wait condition fails falls into the else and returns without step++, so that
     * step is retried next frame; for example, step 2 holds until both checks pass.
     */
    override fun controlUpdate(tpf: Float) {
        if (!isEnabled) return
        if (step == 0) {
            rotation = camController.fixValue(camController.rotation, -2.3561945f)
            if (!camController.checkRotation(rotation)) {
                camController.fixRotation(rotation)
            }
        } else if (step == 1 && camController.checkRotation(rotation)) {
            showcase?.isEnabled = false
            rotation = camController.fixValue(rotation, 0.9599311f)
            camController.fixRotation(rotation)
            camController.fixVRotation(0.41887903f)
        } else if (step == 2 && camController.checkRotation(rotation) && camController.checkVRotation(
                0.41887903f
            )
        ) {
            // camera has reached the side view, move on to the next step
        } else if (step == 3) {
            road.isEnabled = true
            ui?.isEnabled = true
            timer?.schedule(SpeedTask(), 200)
        } else if (step == 5) {
            road.isEnabled = false
            ui?.isEnabled = false
            rotation = camController.fixValue(rotation, -2.3561945f)
            camController.fixRotation(rotation)
            camController.fixVRotation(0.13962634f)
        } else {
            // waiting steps do not advance here; step 4 is advanced by SpeedTask.reset()
            if (step == 6 && camController.checkRotation(rotation) && camController.checkVRotation(0.13962634f)) {
                showcase?.isEnabled = true
                isEnabled = false
                step = 0
            }
            return
        }
        step++
    }

    inner class SpeedTask : TimerTask() {
        override fun run() {
            if (!isEnabled) return
            Log.e(
                "JME",
                " updateSpeed  mStep : $mStep  speed: $speed  step: $step"
            )
            road.updateSpeed(speed)
            vehicle.updateSpeed(speed)
            ui?.updateSpeed(speed)
                    // The ramp adds 1 per tick up to 120, then subtracts 1 down to 0; at 0, reset
                    // moves step from 4 to 5 and no further task is scheduled.
                    if (speed < 120f && mStep > 0f || speed > 0 && mStep < 0) {
                        speed += mStep
                        try {
                            timer?.schedule(SpeedTask(), 150)
                        } catch (e: IllegalStateException) {
                            // the timer was cancelled by onDisable; the chain ends here
                        }
                    } else if (speed == 0f && mStep < 0) {
                        reset()
                    }
                    if (speed == 120f && mStep > 0) {
                        mStep = -1f
                    }
        }

        fun reset() {
            speed = 0f
            mStep = 1f
            step++
        }
    }
}
