/*
 * Holds one message, made of a type code, an event, a value and optional integer, double and
 * string arrays, which InfoManager converts to and from JSON.
 */
package com.valdetra.hmi

import java.util.Arrays

class Info(
    val type: Int = 1,
    var event: String?,
    var value: String?,
    var ints: IntArray? = null,
    var flts: DoubleArray? = null,
    var strs: Array<String>? = null) {
    override fun toString(): String {
        // An absent array prints as null, because let on a null array yields null.
        return "From Engine Info: [type: $type, event: $event, value: $value, ints: ${ints?.let {
            Arrays.toString(it)
        }}, flt: ${flts?.let{
            Arrays.toString(it)
        }}, strs: ${strs?.let { Arrays.toString(it) }}]"
    }
}
