/*
 * Describes a tuning range by min, max and step, where stepCnt defaults to the whole steps between
 * them; for example, USA gives (10800 - 8750) / 20 = 102 after integer division.
 */
package com.valdetra.radio.entities

/**
 * 描述 : 电台范围配置
 */
data class Rang(val min: Int, val max: Int, val step: Int, val stepCnt: Int = (max - min) / step) {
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
