/*
 * Draws a round level gauge from one bitmap: the dial stays blank, and each tick either reveals
 * the bitmap inside a pie wedge that grows with the sweep or spins the whole bitmap about the
 * canvas centre. Angles come from the base adapter's startAngle and sweepAngleOf. The value range
 * is scaled by 1000 in the constructor.
 */
package qin.widgets.meter.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import qin.widgets.meter.Meter

/**
 * minVal and maxVal are multiplied by 1000 before they reach the base adapter, so the defaults
 * give a range of 0 to 240000.
 */
class RoundLevelAdapter(val clip: Boolean, var mBitmap: Bitmap? = null, startVal: Int = 135, sweep: Int = 270, minVal: Int = 0, maxVal: Int = 240) : Meter.MeterAdapter(startVal, sweep, minVal * 1000, maxVal * 1000) {
    val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    override fun acceleration(): Int {
        return max / 180
    }

    override fun drawDial(canvas: Canvas) {}

    override fun drawTick(canvas: Canvas, tick: Int) {
        val sweepAngle = sweepAngleOf(tick)
        val centerX = canvas.width / 2.0f
        val centerY = canvas.height / 2.0f

        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        canvas.save()
        mBitmap?.let { bitmap ->
            if (clip) {
                // Draw the swept sector, then paint the bitmap only inside it
                canvas.drawArc(rect, startAngle.toFloat(), sweepAngle, true, paint)
                // SRC_IN keeps bitmap pixels only where the wedge has already painted. The mode is
                // cleared right after so the next wedge is drawn plainly again.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                val destRect = Rect(0, 0, bitmap.width, bitmap.height)
                canvas.drawBitmap(bitmap, destRect, rect, paint)
                paint.setXfermode(null)
            } else {
                // Turns the bitmap by the sweep less the start angle. For example, a sweep of 90
                // with a start of 135 rotates it by -45 degrees, and restore undoes the rotation.
                canvas.rotate(sweepAngle - startAngle, centerX, centerY)
                val destRect = Rect(0, 0, bitmap.width, bitmap.height)
                canvas.drawBitmap(bitmap, destRect, rect, paint)
            }
        }
        canvas.restore()
    }
}
