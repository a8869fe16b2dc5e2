/*
 * Operations a named overlay window offers: sizing against a maximum rect, placing and animated
 * moves, changing flags or whole params, and adding to or removing from the screen.
 */
package com.valdetra.over

import android.graphics.Rect
import android.view.WindowManager

interface IWindow {

    fun maxRect(): Rect?

    fun onLayoutMax()
    fun onMaxLayoutRectChanged(max: Rect)

    fun onLayoutChanged(layoutRect: Rect, show: Boolean = false)
    fun onLayoutChanged(gravity: Int, layoutRect: Rect, show: Boolean = false)

    fun moveTo(x: Int = Int.MAX_VALUE, y: Int = Int.MAX_VALUE)
    fun layoutParam(): WindowManager.LayoutParams

    fun updateLayoutFlags(flag: Int)

    fun updateLayoutParam(layoutParams: WindowManager.LayoutParams)

    fun onAttachedToWindow()
    fun onDetachedFromWindow()
    fun isAttached(): Boolean
}
