/*
 * Reads the radio app's content provider through RadioProviderUtils after RadioAppHost has started
 * the radio app in this test's application. It also checks that loading from a missing stations
 * file fails quietly. Station titles are compared as ordered lists, so the order the provider
 * returns matters.
 */
package com.valdetra.radio

import android.app.Application
import com.valdetra.host.RadioAppHost
import com.valdetra.radio.database.RadioDatabase
import com.valdetra.radio.provider.RadioProviderUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The radio app's provider as the launcher reads it, over the stand-in's stations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RadioProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resolver = app.contentResolver

    /**
     * JUnit makes a new instance for each test, so the radio app is started again before each one.
     */
    init {
        RadioAppHost.start(app)
    }

    private fun titles(list: List<com.valdetra.radio.entities.RadioStation>) = list.map { it.title }

    @Test
    fun favouritesAreTheCitysAndAFrequencyFindsTheCitysStation() {
        // Both Berlin favourites come back in this order. A frequency query returns only the
        // matching station of that city, and nothing for a frequency the city lacks.
        assertEquals(listOf("Spree Radio", "Mittelwelle Berlin"), titles(RadioProviderUtils.favoritesByCity(resolver, "Berlin")))
        assertEquals(listOf("Alster FM"), titles(RadioProviderUtils.findRadioByCityAndFreq(resolver, "Hamburg", 9810)))
        assertEquals(listOf<String>(), titles(RadioProviderUtils.findRadioByCityAndFreq(resolver, "Hamburg", 8850)))
        // a station of the file without a city stands under the launcher's "DEF"
        assertEquals(listOf("Landesfunk"), titles(RadioProviderUtils.findRadioByCityAndFreq(resolver, "DEF", 10110)))
        // the same through the provider's city/frequency path
        assertEquals(listOf("Alster FM"), titles(RadioProviderUtils.queryByCityAndFreq(resolver, 9810, "Hamburg")))
    }

    @Test
    fun aStationsFileThatIsNotThereLoadsNothingAndDoesNotCrash() {
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // The parse may fail on another thread, so crashes are collected through the default
        // handler rather than a try block.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            RadioLoader(RadioDatabase.instance!!.radioDao()).parse(app, "/no/such/stations.json")
            // Gives a background parse time to fail before the handler is put back.
            Thread.sleep(500)
        } finally {
            // Restored in finally, so later tests see the previous handler even if the parse call
            // throws.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(listOf<Throwable>(), crashes)
    }
}
