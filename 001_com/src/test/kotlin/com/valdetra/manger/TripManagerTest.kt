/*
 * These tests run TripManager against the vehicle-history BackgroudService that VehicleHistoryHost
 * starts in-process. connected() builds a manager with two listeners and waits until the client is
 * connected and the service module's observers hold 12 registered command ids. publish() then
 * pushes mileage (command 3) and driving time (command 4) straight through the module. waitFor
 * polls because delivery needs both main-looper tasks and real time.
 */
package com.valdetra.manger

import android.os.Looper
import com.valdetra.host.VehicleHistoryHost
import com.valdetra.vehiclehistory.BackgroudService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import qin.x_core.client.java.XCore
import qin.x_core.server.ModuleManager
import syu.base.BaseApp
import java.util.BitSet

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class TripManagerTest {
    private val app: BaseApp = RuntimeEnvironment.getApplication() as BaseApp
    /**
     * A service is started with every test instance, so each test gets a fresh one, and it is
     * destroyed after the test.
     */
    private var service: ServiceController<BackgroudService> = VehicleHistoryHost.start(app)

    private class Listener : TripManager.SimpleTripListener() {
        var mileage = 0f
        var duration = 0L
        override fun onMileageChanged(mileage: Float) { this.mileage = mileage }
        override fun onDurationChanged(duration: Long) { this.duration = duration }
    }

    @After
    fun stopService() {
        service.destroy()
    }

    /**
     * This polls for up to 5 seconds, idling the main looper and sleeping 10 ms per round. The
     * final assert fails the test if the condition never held.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    /** Gives the stand-in driving mileage (km, element 1) and driving time (s). */
    private fun publish(km: Float, seconds: Long) {
        service.get().module.command(XCore.BundleBuilder().putCmdId(3).putFloatArray(0f, km).build())
        // Seconds go in, and the listeners are expected to see milliseconds: 90 becomes 90000.
        service.get().module.command(XCore.BundleBuilder().putCmdId(4).putLongArray(seconds).build())
    }

    private fun registeredCodes(): BitSet {
        val observers = service.get().module.observers
        // Each observer's cookie is the BitSet of codes it registered, so OR-ing them gives the
        // union. The lock keeps this beginBroadcast/finishBroadcast pair from overlapping another,
        // which RemoteCallbackList does not allow.
        synchronized(observers.lock) {
            val codes = BitSet()
            for (i in 0 until observers.beginBroadcast()) codes.or(observers.getBroadcastCookie(i) as BitSet)
            observers.finishBroadcast()
            return codes
        }
    }

    private fun connected(): Pair<TripManager, List<Listener>> {
        val trip = TripManager(app)
        val listeners = listOf(Listener(), Listener())
        listeners.forEach { trip.addOnTripListener(it) }
        // 12 is the number of distinct codes listed in the assertion below.
        waitFor { trip.xCore.isConnected && registeredCodes().cardinality() == 12 }
        return trip to listeners
    }

    @Test
    fun tripValuesFromTheServiceReachEveryListener() {
        val (trip, listeners) = connected()
        assertTrue(trip.xCore.remote.licensed)
        assertEquals("{0, 2, 3, 4, 7, 10, 11, 15, 16, 25, 26, 40}", registeredCodes().toString())

        publish(12.5f, 90)
        waitFor { listeners.all { it.mileage == 12.5f && it.duration == 90000L } }
    }

    @Test
    fun rebindingTheServiceResumesTheFlow() {
        val (_, listeners) = connected()
        // The connections are taken before the destroy so the same ones can be told of the
        // disconnect and of the new binder by hand.
        val connections = shadowOf(app).boundServiceConnections
        service.destroy()
        connections.forEach { it.onServiceDisconnected(VehicleHistoryHost.component) }

        service = VehicleHistoryHost.start(app)
        val binder = service.get().onBind(VehicleHistoryHost.intent())
        connections.forEach { it.onServiceConnected(VehicleHistoryHost.component, binder) }
        // The resumed flow needs the manager to register all 12 codes again on the new service.
        waitFor { registeredCodes().cardinality() == 12 }
        publish(3f, 60)
        waitFor { listeners.all { it.mileage == 3f && it.duration == 60000L } }
    }
}
