/*
 * Shows the StyleWeatherTime card in a FragmentActivity and checks its four text views. Location
 * fixes, cached answers and a local weather service drive WeatherManager, which feeds the card.
 * WeatherManager keeps state in static fields, so every test resets them, and the service's places
 * are set before the manager reads its settings. Answers arrive off the main thread, so tests wait
 * with WeatherHost.awaitWeather before reading the card. The process is ended after each test.
 */
package com.valdetra.weather

import android.app.Activity
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.WeatherHost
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
import org.robolectric.shadows.ShadowSystemProperties
import stubs.weather.WeatherService
import java.time.Duration

/** The weather card and the rules behind it, answered by the weather service's stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class WeatherCardTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.packageName, 0)
    private lateinit var service: WeatherService

    @Before
    fun clear() {
        // before WeatherManager reads its settings
        service = WeatherHost.start().apply {
            // A fix at these same coordinates is answered with that place's city, temperature and
            // conditions.
            put(22.5431, 114.0579, "Shenzhen", "26", "Partly Cloudy", "1")
            put(23.3541, 116.682, "Shantou", "21.6", "Light Rain", "8")
        }
        // the car's GPS is on
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // WeatherManager's instance, results and coordinates are static; they are set back so one
        // test's fix and answer don't show in the next.
        WeatherManager.instance = null
        WeatherManager.result_code = null
        WeatherManager.result_city = false
        WeatherManager.lat = "0"
        WeatherManager.lon = "0"
    }

    @After
    fun endProcess() {
        service.stop()
        endLauncherProcess()
    }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun card(): Activity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, StyleWeatherTime()).commitNow()
            // One second of looper time lets the card's first work run before the test reads it.
            idle(1)
        }

    private fun shown(card: Activity) = listOf(R.id.weather_temp, R.id.weather_temp_unit, R.id.weather_weather, R.id.weather_city)
        .map { card.findViewById<TextView>(it)?.text.toString() }

    @Test
    fun aFixBringsTheServiceAnswerToTheCard() {
        WeatherHost.locate(app, 22.5431, 114.0579)
        val card = card()
        WeatherHost.awaitWeather(app, "Shenzhen")
        assertEquals(listOf("26", "℃", "Partly Cloudy", "Shenzhen"), shown(card))
    }

    @Test
    fun aFixSouthOfTheEquatorBringsItsWeatherToTheCard() {
        // A negative latitude is sent and matched as given, like the northern ones.
        service.put(-33.8688, 151.2093, "Sydney", "18", "Sunny", "0")
        WeatherHost.locate(app, -33.8688, 151.2093)
        val card = card()
        WeatherHost.awaitWeather(app, "Sydney")
        assertEquals(listOf("18", "℃", "Sunny", "Sydney"), shown(card))
    }

    @Test
    fun aFixFarAwayFiveMinutesLaterBringsThatPlaceToTheCardAndTheEntry() {
        WeatherHost.locate(app, 22.5431, 114.0579)
        val card = card()
        WeatherHost.awaitWeather(app, "Shenzhen")
        // The second fix comes five minutes later at the other city, and both the card and the
        // stored entry move to it.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(WeatherHost.location(23.3541, 116.682, 5))
        WeatherHost.awaitWeather(app, "Shantou")
        // The service's 21.6 degrees is shown as 22.
        assertEquals(listOf("22", "℃", "Light Rain", "Shantou"), shown(card))
        assertEquals("Shantou", WeatherDescription.getWeatherNew(prefs.getString("entry", null)).city)
    }

    @Test
    fun theForeignFormIsAnsweredAndShown() {
        // With this system property set, the request carries language en-US, and the answer is
        // still shown.
        ShadowSystemProperties.override("ro.client.foreign", "true")
        WeatherHost.locate(app, 23.3541, 116.682)
        val card = card()
        WeatherHost.awaitWeather(app, "Shantou")
        assertEquals(listOf("22", "℃", "Light Rain", "Shantou"), shown(card))
        assertEquals("en-US", service.requests.last()["language"])
    }

    @Test
    fun aStartWithAFreshAnswerShowsItWithoutARequest() {
        prefs.edit().putString("entry", TestConstant.TEST_HE_WEATHER).putString("entry_time", "${System.currentTimeMillis()}").commit()
        WeatherHost.locate(app, 23.3541, 116.682)
        val card = card()
        // Sixty seconds of looper time and a short real sleep give any request time to happen.
        // None does, because the cached entry is fresh.
        idle(60)
        Thread.sleep(200)
        assertEquals(listOf("26", "℃", "Partly Cloudy", "Shenzhen"), shown(card))
        assertEquals(0, service.requests.size)
    }

    @Test
    fun withTheServiceDownTheCardKeepsTheLastAnswer() {
        prefs.edit().putString("entry", TestConstant.TEST_HE_WEATHER).putString("entry_time", "${System.currentTimeMillis()}").commit()
        WeatherHost.locate(app, 22.5431, 114.0579)
        val card = card()
        service.stop()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(WeatherHost.location(23.3541, 116.682, 5))
        WeatherHost.awaitWeather(app, "Shantou")
        // The new fix is taken even though the request fails. The card and the stored entry keep
        // the last answer.
        assertEquals("23.3541", WeatherManager.lat)
        assertEquals(listOf("26", "℃", "Partly Cloudy", "Shenzhen"), shown(card))
        assertEquals(TestConstant.TEST_HE_WEATHER, prefs.getString("entry", null))
    }

    @Test
    fun aCardWhoseViewIsMadeAgainLeavesOneListener() {
        WeatherHost.locate(app, 22.5431, 114.0579)
        val fragments = (card() as FragmentActivity).supportFragmentManager
        val card = fragments.fragments.single { it is StyleWeatherTime }
        // Detaching and attaching makes the fragment's view again. The manager still has one
        // listener, so the earlier one does not stay registered.
        fragments.beginTransaction().detach(card).commitNow()
        fragments.beginTransaction().attach(card).commitNow()
        assertEquals(1, WeatherManager.instance.weatherListeners.size)
    }

    @Test
    fun aCacheOlderThanFourHoursIsNotShown() {
        // An entry_time of 0 makes the cached entry far older than four hours, so the temperature
        // shows the "--" placeholder.
        prefs.edit().putString("entry", TestConstant.TEST_HE_WEATHER).putString("entry_time", "0").commit()
        assertEquals("--", shown(card())[0])
    }
}
