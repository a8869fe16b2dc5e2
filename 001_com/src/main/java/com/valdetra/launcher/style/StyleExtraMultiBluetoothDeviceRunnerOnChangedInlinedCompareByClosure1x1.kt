/*
 * Orders slave devices by ascending index, converting each index to Int before comparing, so equal
 * indices compare as zero.
 */
package com.valdetra.launcher.style

import com.valdetra.manger.module.bt.SlaveDevice
import kotlin.comparisons.compareValues

class StyleExtraMultiBluetoothDeviceRunnerOnChangedInlinedCompareByClosure1x1 : Comparator<SlaveDevice> {
    override fun compare(o1: SlaveDevice, o2: SlaveDevice): Int {
        return compareValues(o1.index.toInt(), o2.index.toInt())
    }
}
