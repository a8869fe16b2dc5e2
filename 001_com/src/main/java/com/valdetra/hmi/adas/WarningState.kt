/*
 * Carries a Result as an IEvent tagged "adas_result"; the secondary constructor copies position,
 * targetId, fcw, fdw and ldw from an existing Result.
 */
package com.valdetra.hmi.adas

import com.valdetra.hmi.IEvent
import com.valdetra.manger.module.adas.Result

class WarningState(
    position: Int,
    targetId: Int,
    fcw: Int,
    fdw: Int,
    ldw: Int
) : Result(position, targetId, fcw, fdw, ldw), IEvent {
    override var event = "adas_result"

    constructor(result: Result) : this(
        result.position,
        result.targetId,
        result.fcw,
        result.fdw,
        result.ldw
    )
}
