package qin.skin.item.attr

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Swaps in a skinned right compound drawable on a TextView and carries the other absolute slots
 * and the relative start and end over unchanged.
 */
class DrawableRight(resName: String, type: String, resid: Int) : TextViewDrawableAttr(NAME, resName, type, resid) {

    override fun apply(view: TextView, drawable: Drawable) {
        val compoundDrawables = view.compoundDrawables
        val compoundDrawablesRelative = view.compoundDrawablesRelative
        // The new drawable takes the third absolute argument, which is index 2 and the right slot.
        setCompoundDrawables(view, compoundDrawables[0], compoundDrawables[1], drawable,
                compoundDrawables[3], compoundDrawablesRelative[0], compoundDrawablesRelative[2])
    }

    companion object {
        const val NAME = "TextView_drawableRight"
    }

}
