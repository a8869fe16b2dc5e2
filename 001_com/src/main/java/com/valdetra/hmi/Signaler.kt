/*
 * Debounces a signal: a new value replaces the current one only after update has received it
 * maxCnt times in a row.
 */
package com.valdetra.hmi

class Signaler<T>(init: T, private val maxCnt: Int) {
    private var value: Any? = init

    private var candidate: Any? = init
    var cnt = 0

    fun check(signal: Int) = if (value is Int) signal == value as Int else false

    fun current(): T = value as T

    fun reset(init: T, initCnt: Int) {
        value = init
        cnt = initCnt
    }

    fun update(next: T): Boolean {
        if (candidate != next) {
            candidate = next
            cnt = 1
        } else {
            if (cnt < maxCnt) {
                cnt++
            }
        }

        // With maxCnt 3 and a current value A, the inputs B, B, B switch to B on the third B, and
        // any different input restarts the count at 1.
        return if (cnt >= maxCnt && value != candidate) {
            value = candidate
            true
        } else {
            false
        }
    }
}
