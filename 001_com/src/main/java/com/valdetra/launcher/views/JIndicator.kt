/*
 * Draws one rounded line per page, centred as a row in the view. The page count comes from the
 * item_count attribute or from setItemCount, and the current page comes from the pager callbacks.
 * At density 1 the defaults are 8 px spacing, 24 px long lines, 8 px short lines and a 3 px
 * stroke.
 */
package com.valdetra.launcher.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.valdetra.launcher.R

/**
 * Page indicator that follows a pager: one short line per page, the current page's line drawn
 * long and light, the length moving to the next page while the pager scrolls.
 */
class JIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle), IIndicator {
    private var itemCount: Int
    private val itemSpace: Float
    private val lineLenMax: Float
    private val lineLenMin: Float
    private var position = 0
    private var offset = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }

    init {
        val density = resources.displayMetrics.density
        val a = context.obtainStyledAttributes(attrs, R.styleable.JIndicator, defStyle, 0)
        itemCount = a.getInt(R.styleable.JIndicator_item_count, 0)
        itemSpace = a.getDimension(R.styleable.JIndicator_item_space, 8 * density)
        lineLenMax = a.getDimension(R.styleable.JIndicator_line_len_max, 24 * density)
        lineLenMin = a.getDimension(R.styleable.JIndicator_line_len_min, 8 * density)
        a.recycle()
        paint.strokeWidth = 3 * density
    }

    fun setItemCount(count: Int) {
        itemCount = count
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        // During a scroll onPageScrolled already sets the position, so a selection that arrives
        // mid-scroll is ignored to keep the lines from jumping.
        if (offset == 0f) {
            this.position = position
            invalidate()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun lengthOf(index: Int): Float {
        val weight = when (index) {
            position -> 1 - offset
            position + 1 -> offset
            else -> 0f
        }
        // The weights of the current page and the next page add up to 1, so their two lengths
        // always sum to lineLenMax + lineLenMin and the row's width never changes during a scroll.
        return lineLenMin + (lineLenMax - lineLenMin) * weight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (itemCount <= 0) return
        // Worked example with the defaults at density 1 and three pages: 24 + 8×2 + 8×2 = 56, so
        // in a view 100 px wide the first line starts at x = 22.
        val total = lineLenMax + lineLenMin * (itemCount - 1) + itemSpace * (itemCount - 1)
        var x = (width - total) / 2
        val y = height / 2f
        for (i in 0 until itemCount) {
            val len = lengthOf(i)
            // A line is white only when it is more than halfway to full length. At offset 0.25 the
            // current line is 20 long and white and the next is 12 and grey; at 0.5 both are 16
            // and grey.
            paint.color = if (len > (lineLenMax + lineLenMin) / 2) Color.WHITE else Color.GRAY
            canvas.drawLine(x, y, x + len, y, paint)
            x += len + itemSpace
        }
    }
}
