package qin.skin.item.attr

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Swaps in a skinned top compound drawable on a TextView and carries the other absolute slots and
 * the relative start and end over unchanged.
 */
class DrawableTop(resName: String, type: String, resid: Int) : TextViewDrawableAttr(NAME, resName, type, resid) {

    override fun apply(view: TextView, drawable: Drawable) {
        val compoundDrawables = view.compoundDrawables
        val compoundDrawablesRelative = view.compoundDrawablesRelative
        // Index 1 of compoundDrawables, the top slot, is the one replaced.
        setCompoundDrawables(view, compoundDrawables[0], drawable, compoundDrawables[2],
                compoundDrawables[3], compoundDrawablesRelative[0], compoundDrawablesRelative[2])
    }

    companion object {
        const val NAME = "TextView_drawableTop"
    }

}
