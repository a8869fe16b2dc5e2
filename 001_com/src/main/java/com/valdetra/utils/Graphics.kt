/*
 * Draw helpers for circular gauges on a Canvas: rings, ring segments, tick lines and tick labels,
 * plus a colour blend and a point-on-circle helper. Angles are in degrees from the positive x
 * axis, and because canvas y grows downward they advance clockwise on screen.
 */
package com.valdetra.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import kotlin.math.cos
import kotlin.math.sin

object Graphics {

    /**
     * draw ring
     */
    fun drawRing(canvas: Canvas, cx: Float, cy: Float, radius: Float, thick: Float, paint: Paint) {
        // The opposite winding directions cancel inside the inner circle, so the default nonzero
        // fill paints only the band from radius to radius plus thick.
        val p = Path().also {
            it.addCircle(cx, cy, radius, Path.Direction.CW)
            it.addCircle(cx, cy, radius + thick, Path.Direction.CCW)
        }
        canvas.drawPath(p, paint)
    }

    /**
     * draw ticks
     */
    fun drawTickMarkOfCircle(canvas: Canvas, cx: Float, cy: Float, radius: Float, angle: Float, thick: Float, paint: Paint) {
        val rad = (angle % 360) * (Math.PI / 180)
        val cosV = cos(rad).toFloat()
        val sinV = sin(rad).toFloat()
        // Example: angle 90 gives cos 0 and sin 1, which is a vertical tick below the centre from
        // cy + radius to cy + radius + thick.
        canvas.drawLine(radius * cosV + cx, radius * sinV + cy, (radius + thick) * cosV + cx, (radius + thick) * sinV + cy, paint)
    }

    /**
     * draw segment
     */
    fun drawRing(canvas: Canvas, rect: RectF, thick: Float, startAngle: Float, sweepAngle: Float, paint: Paint) {
        val p = Path().also {
            it.addArc(rect, startAngle, sweepAngle)
            // Leaves the caller's rect enlarged by thick on every side; the reversed arc over the
            // larger oval, followed by close, forms the segment outline.
            rect.inset(-thick, -thick)
            it.arcTo(rect, startAngle + sweepAngle, -sweepAngle)
            it.close()
        }
        canvas.drawPath(p, paint)
    }

    /**
     * draw ticks mark texts
     */
    fun drawTickMarkOfCircle(canvas: Canvas, cx: Float, cy: Float, radius: Float, angle: Float, inter: Boolean, mark: String, paint: Paint) {
        // Normalises the angle into [0, 360), so -90 becomes 270, before the exact comparisons
        // below; the colour set next stays on the caller's paint.
        var loosenAngle = angle % 360
        if (loosenAngle < 0) loosenAngle += 360
        paint.color = if (loosenAngle == 135F) Color.RED else Color.WHITE
        val rad = loosenAngle * (Math.PI / 180)
        val cosV = cos(rad).toFloat()
        val sinV = sin(rad).toFloat()
        var x = radius * cosV + cx
        var y = radius * sinV + cy
        val rect = Rect()
        val width = paint.measureText(mark)
        paint.getTextBounds(mark, 0, mark.length, rect)
        var height = rect.height()
        // inter puts the label on the inner side of the point: at 0 degrees the text ends at the
        // point, and at 180 it starts there.
        when {
            loosenAngle == 0F -> {
                if (inter) x -= width
                y += height / 2
            }
            loosenAngle == 180F -> {
                if (!inter) x -= width
                y += height / 2
            }
            loosenAngle > 0F && loosenAngle <= 90F -> {
                if (inter) x -= width
                x += width / 2 * sinV
            }
            loosenAngle > 90F && loosenAngle < 180F -> {
                if (!inter) x += width / 2 * sinV
            }
            loosenAngle > 180F && loosenAngle <= 270F -> {
                x += width / 2 * sinV
                if (inter) y += height
            }
            else -> {
                if (inter) {
                    x = x - width - width / 2 * sinV
                } else {
                    x += width / 2 * sinV
                }
                if (inter) y += height
            }
        }
        canvas.drawText(mark, x, y, paint)
    }

    /**
     * 颜色渐变
     * 给出起始颜色、终止颜色、序号和分割数，取对应位置的中间颜色
     */
    fun blendColor(start: Int, end: Int, index: Int, count: Int): Int {
        // com is the end colour's weight out of 256 and bef is the start's weight. Example: index
        // 1 and count 2 give com 128 and bef 127, so a red channel from 0 to 255 becomes 255 * 128
        // / 256 = 127.
        val com = ((index * 256).toFloat() / count).toInt()
        val bef = 255 - com

        val alpha = (((start shr 24) and 0xff) * bef + ((end shr 24) and 0xff) * com) / 256 and 0xff
        val red = ((start shr 16 and 0xff) * bef + ((end shr 16) and 0xff) * com) / 256 and 0xff
        val green = ((start shr 8 and 0xff) * bef + ((end shr 8) and 0xff) * com) / 256 and 0xff
        val blue = ((start shr 0 and 0xff) * bef + ((end shr 0) and 0xff) * com) / 256 and 0xff
        return (alpha shl 24) or (red shl 16) or (green shl 8) or (blue shl 0)
    }

    /**
     * 根据指定角度计算圆周上的点的坐标
     */
    fun pointOfCircleAt(cx: Float, cy: Float, radius: Float, angle: Float): PointF {
        // Uses the same angle convention as the tick helpers, so angle 0 gives (cx + radius, cy).
        val rad = (angle % 360) * (Math.PI / 180)
        val cosV = cos(rad).toFloat()
        val sinV = sin(rad).toFloat()
        return PointF(radius * cosV + cx, radius * sinV + cy)
    }
}
