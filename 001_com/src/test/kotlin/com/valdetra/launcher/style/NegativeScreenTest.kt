package com.valdetra.launcher.style

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valdetra.host.VehicleHistoryHost
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import qin.widgets.meter.Meter
import qin.x_core.client.java.XCore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class NegativeScreenTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val history = VehicleHistoryHost.start(app)

    @After
    fun endProcess() = endLauncherProcess()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    @Test
    fun tripValuesFromTheVehicleHistoryReachThePage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = NegativeScreen()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        waitFor { app.mTripManager.xCore.isConnected }

        val module = history.get().module
        module.command(XCore.BundleBuilder().putCmdId(0).putIntArray(0, 60).build())
        module.command(XCore.BundleBuilder().putCmdId(3).putFloatArray(0f, 12.345f).build())
        module.command(XCore.BundleBuilder().putCmdId(4).putLongArray(5400).build())
        val view = screen.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id)!!.text.toString()
        waitFor { text(R.id.speed_value) == "60" && text(R.id.style_negative_mileage) == "12.35" }
        assertEquals("01", text(R.id.style_negative_mileage_duration))
        assertEquals("30", text(R.id.style_negative_mileage_duration_min))
        waitFor { view.findViewById<Meter>(R.id.style_speed_level)!!.tickPosition == 60_000f }
    }
}
