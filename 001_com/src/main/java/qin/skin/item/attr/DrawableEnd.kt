package qin.skin.item.attr

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Swaps in a skinned end compound drawable on a TextView and keeps the four absolute slots and the
 * relative start as they are.
 */
class DrawableEnd(resName: String, type: String, resid: Int) : TextViewDrawableAttr(NAME, resName, type, resid) {

    override fun apply(view: TextView, drawable: Drawable) {
        val compoundDrawables = view.compoundDrawables
        val compoundDrawablesRelative = view.compoundDrawablesRelative
        // The new drawable goes in the last argument, the relative-end slot.
        setCompoundDrawables(view, compoundDrawables[0], compoundDrawables[1], compoundDrawables[2],
                compoundDrawables[3], compoundDrawablesRelative[0], drawable)
    }

    companion object {
        const val NAME = "TextView_drawableEnd"
    }

}
