/*
 * Robolectric unit tests for the HMI's plain rules: the JSON form of messages and events,
 * Signaler's count of repeated values, CameraController's tap counting and turning, and
 * DebugMode's sequence of steps. The tests drive each object directly and advance time through
 * update calls with explicit seconds, so the results do not depend on real timing.
 */
package com.valdetra.hmi

import android.app.Application
import com.jme3.renderer.Camera
import com.jme3.scene.Node
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the vehicle HMI rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HmiRulesTest {
    /**
     * JUnit 4 creates the class again for each test, so every test starts with a fresh camera.
     */
    private val camera = CameraController(Camera(640, 480), Node("car"))

    @Test
    fun messagesAndEventsArePackedAsThePagesReadThem() {
        val manager = InfoManager.manager
        // Messages carry type 1 and leave out value when none is given; because the strings are
        // compared whole, the key order is checked too.
        assertEquals("{\"type\":1,\"event\":\"vehicle_speed\",\"value\":\"60\"}", manager.packMessage("vehicle_speed", "60"))
        assertEquals("{\"type\":1,\"event\":\"request_state\"}", manager.packMessage("request_state"))
        // An event is packed from the TurnState's fields, with its event name added last.
        assertEquals("{\"position\":1,\"isTurn\":true,\"event\":\"vehicle_turn\"}", manager.packEvent(TurnState(1, true)))
    }

    @Test
    fun signalerTakesAValueOnlyWhenItIsSeenMaxCntTimesInARow() {
        val lane = Signaler(0, 3)
        // With a count of 3, the value 1 is accepted only on its third update in a row.
        assertEquals(listOf(false, false, true), List(3) { lane.update(1) })
        // one other value in between starts the count again
        assertEquals(listOf(false, false, false, false, false, true), listOf(2, 2, 1, 2, 2, 2).map { lane.update(it) })
        assertEquals(2, lane.current())
        // After reset, check accepts the value that reset was given.
        lane.reset(5, 3)
        assertTrue(lane.check(5))
    }

    @Test
    fun theCameraCountsTapsAndTurnsWithADragOnlyAtStandstill() {
        // Taps counted at standstill add up because no update moves time on between them.
        repeat(5) { camera.onAction(CameraController.CLICK_EVENT, true, 0f) }
        assertEquals(5, camera.clickCnt)
        // a tap more than 0.3 s after the last one starts a new count
        camera.update(0.5f)
        camera.onAction(CameraController.CLICK_EVENT, true, 0f)
        assertEquals(1, camera.clickCnt)
        // A drag clears the tap count and sets the target rotation to the input times
        // rotationSpeed.
        camera.onAnalog(CameraController.moveRight, 0.5f, 0f)
        assertEquals(0, camera.clickCnt)
        assertEquals(0.5f * camera.rotationSpeed, camera.targetRotation, 0.0001f)

        // Moving at speed 30, the same tap and drag must leave clickCnt at 0 and targetRotation at
        // its earlier value.
        camera.mSpeed = 30f
        camera.onAction(CameraController.CLICK_EVENT, true, 0f)
        camera.onAnalog(CameraController.moveRight, 0.5f, 0f)
        assertEquals(0, camera.clickCnt)
        assertEquals(0.5f * camera.rotationSpeed, camera.targetRotation, 0.0001f)
        // angles are turned to the short way round
        assertEquals(-0.0832f, camera.fixValue(0.1f, 6.2f), 0.0001f)
        // A target one full turn away counts as the same rotation.
        assertTrue(camera.checkTargetRotation(camera.targetRotation + 2 * Math.PI.toFloat()))
    }

    @Test
    fun debugModeTurnsToTheSideViewRunsTheRoadAndTurnsBack() {
        val road = Road("road")
        val debug = DebugMode(camera, Vehicle("car"), road).apply { isEnabled = true }
        // This simulates the camera reaching its goal: the rotation jumps to targetRotation,
        // vRotation is set, and one 20 ms update runs.
        fun arrive(vRotation: Float) {
            camera.rotation = camera.targetRotation
            camera.vRotation = vRotation
            debug.update(0.02f)
        }
        // Step 1 asks for the static view, and the step does not advance until the camera gets
        // there.
        debug.update(0.02f)
        assertEquals(1, debug.step)
        assertTrue(camera.checkTargetRotation(HmiApp.staticRotation))
        debug.update(0.02f)
        assertEquals("waits for the camera", 1, debug.step)
        arrive(0f)
        assertTrue(debug.step == 2 && camera.checkTargetRotation(HmiApp.motionRotation))
        // Reaching the motion view's vertical angle, followed by one more update, brings step 4,
        // in which the road runs.
        arrive(HmiApp.motionVRotation)
        debug.update(0.02f)
        assertTrue(debug.step == 4 && road.isEnabled)
        // the speed run ends
        debug.SpeedTask().reset()
        debug.update(0.02f)
        assertTrue(debug.step == 6 && !road.isEnabled && camera.checkTargetRotation(HmiApp.staticRotation))
        // Reaching the static view again ends the sequence: DebugMode disables itself and goes
        // back to step 0.
        arrive(HmiApp.staticVRotation)
        assertFalse(debug.isEnabled)
        assertEquals(0, debug.step)
    }
}
