/*
 * Starts the radio app inside the test process. It drops the previous database, builds RadioApp,
 * and exposes its provider through Robolectric's content resolver. It then blocks until the
 * provider lists as many stations as the bundled JSON holds.
 */
package com.valdetra.host

import android.app.Application
import com.google.gson.Gson
import com.valdetra.radio.RadioConst
import com.valdetra.radio.RadioLoader
import com.valdetra.radio.database.RadioDatabase
import com.valdetra.radio.provider.RadioProviderUtils
import org.robolectric.shadows.ShadowContentResolver
import stubs.radio.RadioApp

/**
 * Host part: on a device the radio app runs in its own process and the system resolves its provider;
 * here the host starts the radio app's stand-in (stubs/), registers its RadioProvider for
 * content://com.valdetra.radio in Robolectric's content resolver, and waits until RadioLoader has
 * put the shipped stations into the database.
 */
object RadioAppHost {
    fun start(app: Application): RadioApp {
        // a new radio app process opens its own database
        RadioDatabase.instance?.close()
        RadioDatabase.instance = null
        val radio = RadioApp(app)
        ShadowContentResolver.registerProviderInternal(RadioConst.AUTHORITY, radio.provider)
        // The target count is the size of the radios array in the RadioApp.STATIONS resource, read
        // with Gson. A missing resource throws here.
        val shipped = RadioApp::class.java.getResourceAsStream(RadioApp.STATIONS)!!.reader().use {
            Gson().fromJson(it, RadioLoader.JsonResult::class.java).radios.size
        }
        // Polls every 10 ms for at most 5 s, then returns the RadioApp even if fewer stations have
        // arrived by then.
        val end = System.currentTimeMillis() + 5000
        while (RadioProviderUtils.queryStations(app.contentResolver, null, null).size < shipped
            && System.currentTimeMillis() < end) Thread.sleep(10)
        return radio
    }
}
