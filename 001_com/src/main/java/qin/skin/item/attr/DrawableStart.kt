package qin.skin.item.attr

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Swaps in a skinned start compound drawable on a TextView and keeps all four absolute slots and
 * the relative end.
 */
class DrawableStart(resName: String, type: String, resid: Int) : TextViewDrawableAttr(NAME, resName, type, resid) {

    override fun apply(view: TextView, drawable: Drawable) {
        val compoundDrawables = view.compoundDrawables
        val compoundDrawablesRelative = view.compoundDrawablesRelative
        // The new drawable goes in the relative-start argument, replacing
        // compoundDrawablesRelative[0].
        setCompoundDrawables(view, compoundDrawables[0], compoundDrawables[1], compoundDrawables[2],
                compoundDrawables[3], drawable, compoundDrawablesRelative[2])
    }

    companion object {
        const val NAME = "TextView_drawableStart"
    }

}
