/*
 * Starts MainActivity so StyleHome's StyleHmi fragment brings up the HmiApp scene, then checks how
 * vehicle values reach it. Speed arrives as commands through the vehicle-history module, door
 * state as a car-stub publish, and colour as a value posted to the app model. The scene runs on
 * its own thread, so every check polls through waitFor, which also advances the main looper. start
 * must run first in each test because it fills hmi, scene and activity.
 */
package com.valdetra.launcher.style

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.valdetra.hmi.CameraController
import com.valdetra.hmi.DebugMode
import com.valdetra.hmi.HmiApp
import com.valdetra.hmi.Road
import com.valdetra.hmi.Vehicle
import com.valdetra.host.CarServiceHost
import com.valdetra.host.VehicleHistoryHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.lib3d.JME3Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import qin.x_core.client.java.XCore
import stubs.car.CarService
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * The 3D car scene on StyleHome, from the start: HmiApp runs on jME3's headless context (its
 * scene files, Scenes/main.j3o and road_surface.j3o, are not in this build, so the car and road stay
 * empty).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class HmiSceneTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val history = VehicleHistoryHost.start(app)
    private val car = CarServiceHost.mapMain(app, CarService())
    private lateinit var hmi: StyleHmi
    private lateinit var scene: HmiApp
    private lateinit var activity: ActivityController<MainActivity>

    @After
    fun stopServices() {
        history.destroy()
        endLauncherProcess()
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Polls for up to 15 seconds, advancing the main looper 10 ms and sleeping 10 ms between tries
     * so that both the main thread and the scene's thread make progress. The final assertTrue
     * turns a timeout into a failure.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!what() && System.currentTimeMillis() < end) {
            idle(10)
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    /**
     * Flattens the fragment tree depth first, each fragment followed by all of its descendants.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Both getters look the state up anew on each read, so they follow the running scene. camera
     * is null until the Vehicle node carries a CameraController, which is why start reads it with
     * a safe call.
     */
    private val vehicle get() = scene.stateManager.getState(Vehicle::class.java)
    private val camera get() = vehicle.node.getControl(CameraController::class.java)

    // MainActivity up on StyleHome, until the scene shows the car from the station view and
    // takes its events
    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        hmi = fragments(activity.get().supportFragmentManager).filterIsInstance<StyleHmi>().single()
        scene = hmi.jmeApplication as HmiApp
        waitFor { scene.isStarted && camera?.checkRotation(HmiApp.staticRotation) == true }
        Thread.sleep(100)
    }

    /**
     * Reads a private boolean door flag from Vehicle by reflection, by field name, so renaming
     * that field breaks the test only at run time.
     */
    private fun doorOpen(name: String) =
        Vehicle::class.java.getDeclaredField(name).apply { isAccessible = true }.getBoolean(vehicle)

    /**
     * Sends command id 0 with the speed in km/h as an int array through the history module.
     */
    private fun speed(kmh: Int) =
        history.get().module.command(XCore.BundleBuilder().putCmdId(0).putIntArray(0, kmh).build())

    @Test
    fun observersPostColourDoorsAndSpeedToTheSceneAndAnEarlierColourIsKept() {
        app.appModel.mVehicleColor.postValue(0xFF112233.toInt())
        start()
        // the colour handler is up before the scene calls the fragment back
        assertEquals(JME3Utils.color2ColorRGBA(0xFF112233.toInt()), vehicle.mColorRGBA)

        // The published car value must set leftOpen. Speed 60 must move both the scene's speed and
        // the camera's target to motionRotation, and dropping to 0 must return the target to
        // staticRotation.
        car.publish(0, 151, 2, 1)
        speed(60)
        waitFor { doorOpen("leftOpen") && scene.mSpeed == 60f && camera.checkTargetRotation(HmiApp.motionRotation) }
        speed(0)
        waitFor { scene.mSpeed == 0f && camera.checkTargetRotation(HmiApp.staticRotation) }
    }

    /**
     * Sends a down and an up event at (20, 20) with the same timestamps, making one quick tap on
     * the view.
     */
    private fun View.tap() = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, 20f, 20f, 0))
    }

    @Test
    fun fiveQuickTapsStartDebugMode() {
        start()
        // The five taps are sent back to back, with no looper time between them.
        repeat(5) { hmi.requireView().tap() }
        val debug = scene.rootNode.getControl(DebugMode::class.java)
        // the side view is reached and the road turned on; the speed run needs the road's scene
        waitFor { debug.step == 4 }
        assertTrue(debug.isEnabled && camera.isDebugMode && scene.stateManager.getState(Road::class.java).isEnabled)

        // moving off ends debug mode; the scene keeps the motion view with the road on
        speed(60)
        waitFor { scene.mSpeed == 60f && !camera.isDebugMode && !debug.isEnabled }
        assertTrue(camera.checkTargetRotation(HmiApp.motionRotation) && scene.stateManager.getState(Road::class.java).isEnabled)
    }

    @Test
    fun aPauseAndResumeKeepsOneCameraOnTheCar() {
        start()
        activity.pause().resume()
        // the scene has lost and regained focus, and runs on (onReady waits 5 frames)
        scene.enqueue(Callable { true }).get(15, TimeUnit.SECONDS)
        // The camera must settle back at staticRotation once the queue has drained.
        waitFor { camera.checkRotation(HmiApp.staticRotation) }
        Thread.sleep(500)
        // Counts CameraController controls on the vehicle node. The resume must reuse the camera
        // rather than attach a second one, so exactly 1 is expected.
        assertEquals(1, (0 until vehicle.node.numControls).count { vehicle.node.getControl(it) is CameraController })
    }
}
