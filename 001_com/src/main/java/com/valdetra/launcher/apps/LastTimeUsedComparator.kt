/*
 * Sorts UsageStats by lastTimeVisible, newest first.
 */
package com.valdetra.launcher.apps

import android.app.usage.UsageStats
import java.util.Comparator

// Orders the most recently visible entries first
class LastTimeUsedComparator : Comparator<UsageStats> {
    override fun compare(
        stat1: UsageStats,
        stat2: UsageStats
    ): Int {
        // Negation reverses the order, so lastTimeVisible values of 200 and 100 give -1, placing
        // 200 first.
        return -java.lang.Long.compare(stat1.lastTimeVisible, stat2.lastTimeVisible)
    }
}
