/*
 * Checks how Meter, CompassView and VernierRulerView move their tick position towards a target in
 * steps, one per frame of the main looper. It also checks how RoundLevelAdapter maps ticks to a
 * sweep angle. frame() runs 16 ms of looper time, about one frame, and longer idles let a move
 * finish.
 */
package qin.widgets.meter

import android.app.Application
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.valdetra.launcher.views.CompassView
import qin.widgets.VernierRulerView
import qin.widgets.meter.adapter.RoundLevelAdapter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeterTest {
    private val meter = Meter(RuntimeEnvironment.getApplication()).apply {
        setAdapter(RoundLevelAdapter(true, null, 120))
    }

    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    @Test
    fun tickSpeedsUpThenSettlesOnTheTargetWithoutOvershoot() {
        // updateTick takes the first step at once, before any frame runs.
        meter.updateTick(60_000)
        // 0..240 km/h is 0..240000 ticks; the first step is one acceleration, 240000 / 180.
        assertEquals(1333f, meter.tickPosition)
        frame()
        // The second step is twice the first, because the speed grows by one acceleration per
        // frame: 1333 then 2666.
        assertEquals(1333f + 2666f, meter.tickPosition)
        repeat(60) {
            frame()
            // Later steps slow down near the target and never pass it; at rest the speed is 0.
            assertTrue(meter.tickPosition <= 60_000f)
        }
        assertEquals(60_000f, meter.tickPosition)
        assertEquals(0f, meter.moveSpeed)
    }

    @Test
    fun ticksOutsideTheRangeStopAtItsEnds() {
        // 300000 is past the top of 240000 and -5000 is below 0; each move stops at the end of the
        // range.
        meter.updateTick(300_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(240_000f, meter.tickPosition)
        meter.updateTick(-5_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0f, meter.tickPosition)
    }

    @Test
    fun sweepAngleIsTheTicksShareOfTheSweep() {
        val adapter = RoundLevelAdapter(false, null, 150, 270, 20, 220)
        // Ticks 20000 to 220000 map onto 0 to 270 degrees. For 120000: (120000 - 20000) / 200000 x
        // 270 = 135.
        assertEquals(0f, adapter.sweepAngleOf(20_000), 0f)
        assertEquals(135f, adapter.sweepAngleOf(120_000), 0f)
        assertEquals(270f, adapter.sweepAngleOf(220_000), 0f)
    }

    @Test
    fun compassTurnsTheShortWayAcrossNorth() {
        val compass = CompassView(RuntimeEnvironment.getApplication())
        compass.bearing = 350f
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The compass keeps ten ticks per degree, so 350 degrees settles at 3500.
        assertEquals(3500f, compass.tickPosition)
        compass.bearing = 10f
        // The first step goes up from 350 degrees, not down through 180.
        assertEquals(3508f, compass.tickPosition)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(100f, compass.tickPosition)
        // Going back from 10 to 340 degrees also crosses north: the first step is down by 8, from
        // 100 to 92, and the position ends at 3400.
        compass.bearing = 340f
        assertEquals(92f, compass.tickPosition)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(3400f, compass.tickPosition)
    }

    @Test
    fun theRulerKeepsToItsParentsWidthAndATickGivenBeforeLayoutSettlesAfterIt() {
        val ruler = VernierRulerView(RuntimeEnvironment.getApplication())
        // AT_MOST 800 gives a measured width of exactly 800, so the ruler takes all the width its
        // parent offers.
        ruler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        assertEquals(800, ruler.measuredWidth)

        // The tick is set before layout, and the ruler still settles on it once it is laid out and
        // frames run.
        ruler.updateTick(6500)
        ruler.layout(0, 0, 800, ruler.measuredHeight)
        repeat(60) { frame() }
        // 6500 is 100 above the least tick: 24 px padding + 100 x 0.1 x 4 px
        assertEquals(64f, ruler.tickPosition)
    }
}
