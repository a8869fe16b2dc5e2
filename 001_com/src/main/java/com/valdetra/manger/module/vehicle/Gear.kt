/*
 * Gear positions, each pairing the numeric code from gear messages with its display title.
 */
package com.valdetra.manger.module.vehicle

enum class Gear(val gearValue: Int, val gearTitle: String) {
    D(1, "D"),
    N(2, "N"),
    R(3, "R"),
    P(4, "P"),
    D1(5, "D1"),
    D2(6, "D2"),
    D3(7, "D3"),
    D4(8, "D4"),
    D5(9, "D5"),
    S(10, "S"),

}
