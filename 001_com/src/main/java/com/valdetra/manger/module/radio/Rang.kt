/*
 * Describes a tuning range in the same units as the frequencies. stepCnt counts the steps; for USA
 * it is (10800 - 8750) / 20 = 102.
 */
package com.valdetra.manger.module.radio

data class Rang(val min: Int, val max: Int, val step: Int, val stepCnt: Int = (max - min) / maxOf(step, 1)) {
    companion object {
        val USA = Rang(8750, 10800, 20)
        val CHINA = Rang(8750, 10800, 5)
        val OIRT = Rang(6500, 7400, 3)
        val RUSSIA = Rang(8750, 10800, 10)
        val JAPAN = Rang(8750, 10800, 10)

        val LATIN = Rang(520, 1620, 10)
        val AM = Rang(520, 1620, 9)
    }
}
