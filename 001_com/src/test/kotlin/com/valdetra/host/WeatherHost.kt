/*
 * Prepares the launcher's weather lookups for a test. start serves weather on loopback and writes
 * its URL and credentials into system properties, locate gives LocationManager a GPS fix, and
 * awaitWeather drives the main looper until the stored city matches. start has to run before
 * WeatherManager first reads those properties.
 */
package com.valdetra.host

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import stubs.weather.WeatherService

/**
 * Host side: runs the weather web service's stand-in (stubs/) on loopback and points the launcher's
 * weather settings at it before WeatherManager is first used, so that no run calls the default
 * address; gives the car a position through Robolectric's location shadow.
 */
object WeatherHost {
    /** WeatherManager reads the address once a process: later stand-ins take the first one's port. */
    private var port = 0

    fun start(): WeatherService = WeatherService("launcher-token", "launcher-pwd").also {
        // The first call passes port 0. After that, port holds the port the first service reports,
        // so each later service starts on it and the stored URL stays valid.
        ShadowSystemProperties.override("persist.sf.weather.url", it.start(port))
        ShadowSystemProperties.override("persist.sf.weather.token", "launcher-token")
        ShadowSystemProperties.override("persist.sf.weather.pwd", "launcher-pwd")
        port = it.port()
    }

    fun location(lat: Double, lon: Double, minutes: Long = 0) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        // For minutes = 2, the fix is stamped 120,000 ms after now and its elapsedRealtimeNanos is
        // 120,000,000,000.
        time = System.currentTimeMillis() + minutes * 60_000
        elapsedRealtimeNanos = minutes * 60_000_000_000
    }

    /** The car's GPS is on and has a fix there. */
    fun locate(context: Context, lat: Double, lon: Double) =
        shadowOf(context.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lon))
        }

    /** Runs the main thread's work until the launcher has taken an answer for [city], 5 s at most. */
    fun awaitWeather(context: Context, city: String) {
        val prefs = context.getSharedPreferences(context.packageName, 0)
        val end = System.currentTimeMillis() + 5000
        do {
            // Each pass sleeps 10 ms of real time and then runs pending main-thread work. After 5
            // s the loop ends without failing and leaves the check to the caller.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (prefs.getString("city", null) != city && System.currentTimeMillis() < end)
    }
}
