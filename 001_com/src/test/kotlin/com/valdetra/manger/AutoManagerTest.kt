/*
 * Drives AutoManager against two in-process car services, a main one and a sub one, and checks
 * both directions. Values a service publishes reach the manager's models, and controller calls are
 * recorded on the service as module/code commands. Each test clears the singleton, maps the
 * services, builds the manager and idles once. The main looper must be idled after publishing and
 * before asserting, because delivery is posted to it.
 */
package com.valdetra.manger

import android.content.ComponentName
import android.os.Looper
import com.valdetra.host.CarServiceHost
import com.valdetra.host.CarTestApp
import com.valdetra.manger.module.radio.Station
import com.valdetra.remote.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.car.CarService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = CarTestApp::class)
class AutoManagerTest {
    private val app = RuntimeEnvironment.getApplication() as CarTestApp
    private val car = CarService()
    private val sub = CarService()

    @Before
    fun clearInstance() {
        // Clearing the shared instance before each test keeps one test's manager and bindings from
        // carrying into the next.
        AutoManager.instance = null
    }

    // as LauncherApplication creates it
    private fun start(bound: Boolean = true): AutoManager {
        // With bound false no service is mapped, so the manager starts with nothing to bind to;
        // the test that uses this maps one later.
        if (bound) {
            CarServiceHost.mapMain(app, car)
            CarServiceHost.mapSub(app, sub)
        }
        return AutoManager.createAutoManager(app, true, true, true, true, true, false, true)
            .also { idle() }
    }

    /**
     * Runs main-looper work due within the given time. With 0 it runs only what is already due,
     * which is how published values and command results get delivered.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Renders each recorded command as module/code plus its int array, so a null array reads as
     * "1/0 null" and an empty one as "1/0 []".
     */
    private fun sent(service: CarService = car) =
        service.commands.map { "${it.module}/${it.code} ${it.ints?.toList()}" }

    private fun strs(vararg s: String) = arrayOf(*s)

    @Test
    fun valuesTheCarPublishesReachTheModels() {
        // This value is published before start and still reaches the model, so values present at
        // binding time are picked up, not only later publishes.
        car.publish(0, 101, 60)
        val auto = start()
        car.publish(1, 1, 9810)
        car.publish(4, 2, 18)
        car.publish(2, 9, 2)
        car.publish(2, 0, null, null, strs("Song"))
        car.publish(2, 1, null, null, strs("Singer"))
        car.publish(2, 4, 12)
        // The city value arrives through the sub service, not the main one.
        sub.publish(1, 0, null, null, strs("Berlin"))
        idle()

        assertEquals(60, auto.mainModel.speed.value)
        assertEquals(9810, auto.getRadioModel().mFreq.value)
        assertEquals(18, auto.getSoundModel().mCurrentVol.value)
        assertEquals(2, auto.getBluetoothModel().bluetoothState.value)
        // No connected value is published; isConnected follows from bluetooth state 2.
        assertEquals(true, auto.getBluetoothModel().isConnected.value)
        assertEquals("Song", auto.getBluetoothModel().title.value)
        assertEquals("Singer", auto.getBluetoothModel().artist.value)
        assertEquals(12, auto.getBluetoothModel().totalTrack.value)
        assertEquals("Berlin", auto.mainModel.city.value)
    }

    @Test
    fun controllersCommandsReachTheCar() {
        val auto = start()
        auto.radioController!!.nextStation()
        auto.radioController!!.freqUp()
        auto.radioController!!.scanStation()
        assertTrue(auto.soundController!!.volume(40))
        assertTrue(auto.mainController.openAppId(7))

        // Commands appear in call order. The volume call with 40 goes out as 36, and openAppId
        // carries its id as the only int.
        assertEquals(listOf("1/0 null", "1/3 null", "1/9 null", "4/0 [36]", "0/0 [7]"), sent())
        // None of these controller calls reaches the sub service.
        assertEquals(listOf<String>(), sent(sub))
    }

    @Test
    fun withoutAServiceNothingFailsAndItKeepsBinding() {
        val auto = start(bound = false)
        // With no service, both calls return false instead of throwing.
        assertFalse(auto.command(1, 0))
        assertFalse(auto.mainController.openAppId(3))
        idle(10)

        car.publish(0, 101, 42)
        // The service is mapped ten seconds after start, and three more seconds are enough for it
        // to bind. The manager therefore keeps trying to bind rather than stopping after the first
        // failure.
        CarServiceHost.mapMain(app, car)
        idle(3)
        assertEquals(42, auto.mainModel.speed.value)
        assertTrue(auto.command(1, 0))
        // A bare command(1, 0) goes out with an empty int array, unlike the controllers' null
        // arrays in the earlier test.
        assertEquals(listOf("1/0 []"), sent())
    }

    @Test
    fun aLostServiceIsBoundAgainAndObservedAgain() {
        val auto = start()
        val restarted = CarService()
        restarted.publish(0, 101, 80)
        // The restarted service is mapped before the disconnect is reported, so the rebind finds
        // it.
        CarServiceHost.mapMain(app, restarted)
        auto.moduleManager.onServiceDisconnected(ComponentName(ModuleManager.DEF_PKG, "x"))
        idle(3)

        // The model picks up the new service's held value and also its later publishes, so
        // observation is set up again on the new binding.
        assertEquals(80, auto.mainModel.speed.value)
        restarted.publish(4, 2, 30)
        idle()
        assertEquals(30, auto.getSoundModel().mCurrentVol.value)
        assertTrue(auto.command(4, 0, 20))
        assertEquals(listOf("4/0 [20]"), sent(restarted))
        // After the rebind, nothing is sent to the old service.
        assertEquals(listOf<String>(), sent())
    }

    @Test
    fun openAppIdIsSentAgainUntilTheCarReportsIt() {
        val auto = start()
        auto.openAppId(5)
        // The car reporting another app id (3) makes the manager send the request for 5 again.
        car.publish(0, 0, 3)
        idle()
        assertEquals(listOf("0/0 [5]", "0/0 [5]"), sent())

        // Once the car reports 5, the repeats stop, and a later report of 4 sends nothing.
        car.publish(0, 0, 5)
        idle()
        car.publish(0, 0, 4)
        idle()
        assertEquals(2, sent().size)
        // Asking for the app id the car already reports (4) sends no command.
        auto.openAppId(4)
        assertEquals(2, sent().size)
    }

    @Test
    fun radioPresetsSplitIntoFmAndAmAndNegativeTypeClearsBoth() {
        val radio = start().getRadioModel()
        // Code 4 on module 1 carries a preset key and a frequency. Key 65537 lands in the FM map
        // and key 2 in the AM map, and both changed flags are set.
        car.publish(1, 4, 65536 + 1, 9810)
        idle()
        car.publish(1, 4, 2, 1008)
        idle()
        assertEquals(9810, radio.mFmChannels.value!![65537])
        assertEquals(1008, radio.mAmChannels.value!![2])
        // The AM entry does not appear in the FM map.
        assertEquals(1, radio.mFmChannels.value!!.size())
        assertEquals(true, radio.fmChannelsChanged.value)
        assertEquals(true, radio.amChannelsChanged.value)

        // A negative key empties both maps at once.
        car.publish(1, 4, -1, 0)
        idle()
        assertEquals(0, radio.mFmChannels.value!!.size())
        assertEquals(0, radio.mAmChannels.value!!.size())
    }

    @Test
    fun bluetoothMultiDeviceAddsRenamesAndRemovesByMac() {
        val bt = start().getBluetoothModel()
        // Module 2 code 64 set to 1 turns on multi-device mode. Code 6 gives a slot's MAC and code
        // 7 its name, each as [slot, value].
        car.publish(2, 64, 1)
        car.publish(2, 6, null, null, strs("0", "AABBCCDDEEFF"))
        car.publish(2, 7, null, null, strs("0", "Phone A"))
        idle()
        // A device whose name hasn't arrived has a null name.
        car.publish(2, 6, null, null, strs("1", "112233445566"))
        idle()
        assertEquals(true, bt.isMultiDevice.value)
        assertEquals(listOf("AABBCCDDEEFF" to "Phone A", "112233445566" to null),
            bt.mDevices.value!!.map { it.mac to it.name })

        // Publishing 000000000000 for slot 0 removes that device. The device left over is still
        // addressed as slot 1 below, so slots are not list positions.
        car.publish(2, 6, null, null, strs("0", "000000000000"))
        idle()
        assertEquals(listOf("112233445566"), bt.mDevices.value!!.map { it.mac })

        // an empty MAC removes the device at that index too
        car.publish(2, 6, null, null, strs("1", ""))
        idle()
        assertEquals(listOf<String>(), bt.mDevices.value!!.map { it.mac })
    }

    @Test
    fun runningNeedsScreenAndMcuAndIndicatorsFollowTheirBitsOrHazard() {
        val main = start().mainModel
        // Module 0 code 168 alone does not make isRunning true; codes 1 and 134 are needed as
        // well.
        car.publish(0, 168, 1)
        idle()
        assertEquals(false, main.isRunning.value)
        car.publish(0, 1, 1)
        car.publish(0, 134, 0x1000)
        idle()
        assertEquals(true, main.isRunning.value)
        // Bit 0x1000 of code 134 turns on the left indicator only.
        assertEquals(true to false, main.isTurnLeft.value to main.isTurnRight.value)

        // With code 139 at 1, both indicators are on even after code 134 clears.
        car.publish(0, 139, 1)
        idle()
        car.publish(0, 134, 0)
        idle()
        assertEquals(true to true, main.isTurnLeft.value to main.isTurnRight.value)
    }

    @Test
    fun stationsEqualByIndexAndBandAreOneInASet() {
        // The two stations differ only in the second argument, so equality and hashing ignore it.
        assertEquals(1, hashSetOf(Station(1, 8750, 0x10000), Station(1, 9010, 0x10000)).size)
    }

    @Test
    fun adasResultCarriesItsTargetsByIdAndType() {
        val adas = start().getAdasModel()
        // Module 20 code 0 takes both an int and a float array. The result's target id 9 is among
        // the ints, and the single target's id 7 and type 2 appear among the floats.
        car.publish(20, 0, intArrayOf(0, 5, 1, 9, 1, 0, 0), floatArrayOf(2f, 7f, 1.5f, 10f, 0f), null)
        idle()
        val result = adas.mFResult.value!!
        assertEquals(9, result.targetId)
        assertEquals(listOf(7 to 2), result.mTargets.map { it.id to it.type })
    }
}
