/*
 * Paints a gradient line across the vertical middle of the view and fills the lower half beneath
 * it with a second, composed gradient. Every shader is rebuilt in each onDraw from the current
 * width and height. The single paint object is reused, with its shader swapped between the two
 * drawings.
 */
package com.valdetra.launcher.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class DrawView : View {
    val paint = Paint()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width <= 0 || height <= 0) {
            return
        }
        val p = Path()
        p.moveTo(0f, height/2f)
        p.lineTo(width.toFloat(), height/2f)
        // The gradient runs from corner to corner of a 2-pixel band around the mid-line, so its
        // colour changes along the line's length.
        val l1 = LinearGradient(0f, height / 2f - 1, width.toFloat(), height / 2f + 1,
                Color.parseColor("#4CAF50"),
                Color.parseColor("#9C27B0"),
                Shader.TileMode.MIRROR);

        paint.setStrokeWidth(2f);
        paint.setShader(l1)
        canvas?.let {
            it.drawLines(floatArrayOf(0f, height/2f, width.toFloat(), height/2f), paint);
        }

        val l2 = LinearGradient(0f, 0f, width.toFloat(), 0f,
                Color.parseColor("#4CAF50"),
                Color.parseColor("#9C27B0"),
                Shader.TileMode.CLAMP);
        val l3 = LinearGradient(0f, height/2f, 0f, height.toFloat(),
                Color.parseColor("#6FFFFFFF"),
                Color.parseColor("#00000000"),
                Shader.TileMode.CLAMP);
        // MULTIPLY combines the horizontal colour gradient with the vertical one from the mid-line
        // down, so the fill varies both across and downward.
        val l4 = ComposeShader(l2, l3, PorterDuff.Mode.MULTIPLY);
        // p1 traces the rectangle from the mid-line to the bottom edge, which the composed shader
        // fills.
        val p1 = Path()
        p1.moveTo(0f, height/2f)
        p.moveTo(width/2f, height * 2/3f)
        p1.lineTo(width.toFloat(), height/2f)
        p1.lineTo(width.toFloat(), height.toFloat())
        p1.lineTo(0f, height.toFloat())
        p1.close()
        paint.setShader(l4);
        canvas?.let {
            it.drawPath(p1, paint);
        }
    }
}
