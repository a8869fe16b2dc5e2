/*
 * Describes one tracked object: its id and type, offsets, yaw, size, velocity and a drawing
 * rectangle, plus an expiry time one second past construction. equals and hashCode use only id and
 * type. A new reading can be matched to a held Target that way and copied in with setup, which
 * also renews the expiry.
 */
package com.valdetra.manger.module.adas

import android.os.SystemClock

open class Target(

        var id: Int,
        var type: Int,
        var offsetX: Float = 0f,
        var offsetY: Float = 0f,
        var yaw: Float = 0f,
        var width: Float = 0f,
        var height: Float = 0f,
        var length: Float = 0f,
        var velocity: Float = 0f,

        var drawX : Float = 0f,
        var drawY : Float = 0f,
        var drawW  : Float = 0f,
        var drawH : Float = 0f,

        var lifetime: Long = SystemClock.elapsedRealtime() + 1000
) {

    override fun equals(other: Any?): Boolean {
        return if (other is Target) {
            id == other.id && type == other.type
        } else {
            super.equals(other)
        }
    }

    /**
     * Example: id 3 and type 2 give 3*29 = 87, then 2*29 + 87 = 145.
     */
    override fun hashCode(): Int {
        // 与 equals 保持一致，只由 id 和 type 计算
        var result = 0
        result = id.hashCode() * 29 + result
        result = type.hashCode() * 29 + result
        return result

    }

    fun name(): String = "Target[id:$id-type:$type]"



    /**
     * Copies every field except id and type, so the identity used by equals and hashCode does not
     * change.
     */
    fun setup(target: Target) {

        offsetX = target.offsetX
        offsetY = target.offsetY
        yaw = target.yaw
        width = target.width
        height = target.height
        length = target.length
        velocity = target.velocity

        drawX = target.drawX
        drawY = target.drawY
        drawW = target.drawW
        drawH = target.drawH

        // Lifetime is renewed, not copied from target: it becomes one second after this call on
        // the elapsedRealtime clock.
        lifetime = SystemClock.elapsedRealtime() + 1000

    }

    override fun toString(): String {
        return "Target : id: $id type: $type  offsetX: $offsetX offsetY:  $offsetY  yaw:  $yaw"
    }


}
