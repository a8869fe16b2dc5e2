package com.valdetra.weather

import android.app.Activity
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.R
import com.valdetra.launcher.style.StyleWeatherTime
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The weather card and the cache rules behind it; no test reaches the weather service. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class WeatherCardTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.packageName, 0)

    @Before
    fun clear() {
        // the car's GPS is on
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        WeatherManager.instance = null
        WeatherManager.result_code = null
        WeatherManager.result_city = false
    }

    @After
    fun endProcess() = endLauncherProcess()

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun card(): Activity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, StyleWeatherTime()).commitNow()
            idle(1)
        }

    private fun shown(card: Activity) = listOf(R.id.weather_temp, R.id.weather_temp_unit, R.id.weather_weather, R.id.weather_city)
        .map { card.findViewById<TextView>(it)?.text.toString() }

    @Test
    fun anAnswerOfTheServiceIsCachedAndShownWhileFresh() {
        WeatherManager.result_code = TestConstant.TEST_HE_WEATHER
        WeatherManager.initialize(app).on_Activa()
        val end = System.currentTimeMillis() + 5000
        while (prefs.getString("entry", null) == null && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(TestConstant.TEST_HE_WEATHER, prefs.getString("entry", null))

        WeatherManager.instance = null
        assertEquals(listOf("26", "℃", "Partly Cloudy", "Shenzhen"), shown(card()))
    }

    @Test
    fun aCacheOlderThanFourHoursIsNotShown() {
        prefs.edit().putString("entry", TestConstant.TEST_HE_WEATHER).putString("entry_time", "0").commit()
        assertEquals("--", shown(card())[0])
    }
}
