package qin.skin.item.attr

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Swaps in a skinned bottom compound drawable on a TextView and carries every other slot over from
 * the view's current drawables.
 */
class DrawableBottom(resName: String, type: String, resid: Int) : TextViewDrawableAttr(NAME, resName, type, resid) {

    override fun apply(view: TextView, drawable: Drawable) {
        val compoundDrawables = view.compoundDrawables
        val compoundDrawablesRelative = view.compoundDrawablesRelative
        // Absolute slots run left, top, right, bottom; relative index 0 is start and 2 is end.
        setCompoundDrawables(view, compoundDrawables[0], compoundDrawables[1], compoundDrawables[2],
                drawable, compoundDrawablesRelative[0], compoundDrawablesRelative[2])
    }

    companion object {
        const val NAME = "TextView_drawableBottom"
    }

}
