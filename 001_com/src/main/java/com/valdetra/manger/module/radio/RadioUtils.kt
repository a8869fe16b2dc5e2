/*
 * Turns frequencies and bands into display text and units, and maps band indices between the local
 * and UI index spaces. FM is detected either from the band value or from the frequency range.
 */
package com.valdetra.manger.module.radio

import android.util.Log
import java.util.Locale

object RadioUtils {
    fun freq2Text(freq: Int): String {
        // FM frequencies are held in hundredths of a megahertz, so 8750 prints as 87.50; Locale.US
        // keeps the decimal separator a dot. Other values print as plain integers.
        return if (isFmFreq(freq)) "%.02f".format(
            Locale.US,
            (freq) / 100f
        ) else (freq).toString()
    }

    fun freq2Text(freq: Int, band: Int): String {
        return if (isFm(band)) "%.02f".format(
            Locale.US,
            (freq) / 100f
        ) else (freq).toString()
    }
    //band 的ui 范围是 [0x10000, 0x20000) fm的范围
    //fm 的qnx  范围是 [0,18) 对应的ui 范围是 [0x10000+0, 0x10000+18)
    //am 的qnx  范围是 [18, 30) 对应的ui 范围是 [0, 30-18)
    fun indexLocal2Ui(index: Int) =
        when (index) {
            in 0 until 18 -> index + 0x10000 + 0
            in 18 until 30 -> index + 0 - 18
            else -> 0
        }.also {
            // Input outside 0 to 29 maps to 0, which is also the UI value of local index 18.
            Log.e("radio", "--------------->>> indexLocal2Ui index : $index to ui: $it")
        }


    /**
     * Reverses indexLocal2Ui: 0x10005 gives 5 and 3 gives 21. Negative input, and anything from
     * 0x20000 up, gives 0.
     */
    fun indexUi2Local(index: Int) =
        when (index) {
            in 0x10000 until 0x20000 -> index - 0x10000
            in 0 until 0x10000 -> index + 0 + 18
            else -> 0
        }.also {
            Log.e("radio", "--------------->>> indexUi2Local index : $index to local: $it")
        }

    fun isFm(band: Int) = band in 0x10000 until 0x20000
    /**
     * Covers 6500 to 10800, so AM values such as 520 to 1620 fall outside it.
     */
    fun isFmFreq(freq: Int) = freq in Rang.OIRT.min..Rang.CHINA.max
    fun unitOfBand(band: Int) = if (isFm(band)) "MHz" else "KHz"
    fun unitOfFreq(freq: Int) = if (isFmFreq(freq)) "MHz" else "KHz"
}
