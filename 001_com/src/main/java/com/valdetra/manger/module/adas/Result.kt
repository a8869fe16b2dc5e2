/*
 * Holds one analysis result: a position, a target id, three integer codes for FCW, FDW and LDW,
 * and a growing list of Target objects. The nested objects define those codes: 0 is normal, and
 * each nonzero code is a distinct power of two (1, 2 or 4).
 */
package com.valdetra.manger.module.adas

open class Result(var position: Int
             , var targetId: Int
             , var fcw: Int = FCW.NORMAL // FCW 报警结果
             , var fdw: Int = FDW.NORMAL // FDW 分析
             , var ldw: Int = LDW.NORMAL // LDW 分析

) {

    /**
     * Nothing here clears the list, and addTarget always appends, so a Target equal to one already
     * held, by id and type, is added a second time.
     */
    val mTargets = mutableListOf<Target>()

    fun addTarget(target: Target) {
        mTargets.add(target)
    }

    object FCW {
        /**
         * 正常
         */
        const val NORMAL = 0
        /**
         * 异常
         */
        const val ABNORMAL = 1
        /**
         * 预警
         */
        const val WARNING = 1 shl 1
        /**
         * 预爆紧急
         */
        const val DANGEROUS = 1 shl 2

    }

    object FDW {
        const val ABNORMAL = 1

        const val BEAR_OFF = 1 shl 1

        /**
         * 未报警
         */
        const val NORMAL = 0

    }

    object LDW {
        const val ABNORMAL = 1

        /**
         * 未报警
         */
        const val NORMAL = 0

        /**
         *  左边跨线
         */
        const val LEFT = 1 shl 1

        /**
         * 右边跨线
         */
        const val RIGHT = 1 shl 2
    }
}
