/*
 * Copies a Target into an IEvent tagged "adas_target", passing each field unchanged except
 * offsetY, whose sign is flipped, so 2.5 becomes -2.5.
 */
package com.valdetra.hmi.adas

import com.valdetra.hmi.IEvent
import com.valdetra.manger.module.adas.Target

class VisibleTarget(
    target: Target,
    override var event: String ="adas_target"
) : Target(
    target.id,
    target.type,
    target.offsetX,
    -target.offsetY,
    target.yaw,
    target.width,
    target.height,
    target.length,
    target.velocity,
    target.drawX,
    target.drawY,
    target.drawW,
    target.drawH
    ), IEvent{
}
