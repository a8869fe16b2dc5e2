/*
 * Base for attributes that put a skin drawable on a TextView's compound drawable slots.
 * apply(View, delegate) resolves the drawable and, when it is not null, passes it to the
 * subclass's apply(TextView, Drawable). setCompoundDrawables lets that subclass replace only the
 * slots it passes, while the other slots keep their current drawables.
 */
package qin.skin.item.attr

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

abstract class TextViewDrawableAttr(attrName: String, resName: String, type: String, resid: Int) :
    SkinAttr(attrName, resName, type, resid){

    override fun apply(view: View, delegate: SkinDelegate) {
        if (view is TextView) {
            val drawable = delegate.getDrawable(resName, resType, resid)
            if (drawable != null) apply(view, drawable)
        }
    }

    abstract fun apply(view: TextView, drawable: Drawable)

    fun setCompoundDrawables(mView: TextView, drawableLeft: Drawable? = null, drawableTop: Drawable? = null,
                             drawableRight: Drawable? = null, drawableBottom: Drawable? = null,
                             drawableStart: Drawable? = null, drawableEnd: Drawable? = null) {
        // Passing a start or end drawable switches to the relative setter, whose array order is
        // start, top, end, bottom. Any left or right argument is then ignored.
        val relative = drawableStart != null || drawableEnd != null

        if (relative) {
            val compoundRelative = mView.compoundDrawablesRelative
            mView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawableStart ?: compoundRelative[0],
                drawableTop ?: compoundRelative[1],
                drawableEnd ?: compoundRelative[2],
                drawableBottom ?: compoundRelative[3]
            )
        } else {
            // When every argument is null, nothing is changed.
            if (drawableLeft != null || drawableTop != null || drawableRight != null || drawableBottom != null) {
                // Keep existing relative start/end drawables if present, otherwise use absolute positions
                val compoundRelative = mView.compoundDrawablesRelative
                // If the view already has a start or end drawable, only top and bottom are
                // updated, so a left or right argument is dropped. For example, a view with a
                // start icon that is given drawableLeft keeps its start icon.
                if (compoundRelative[0] != null || compoundRelative[2] != null) {
                    mView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        compoundRelative[0],
                        drawableTop ?: compoundRelative[1],
                        compoundRelative[2],
                        drawableBottom ?: compoundRelative[3]
                    )
                } else {
                    val compoundDrawables = mView.compoundDrawables
                    mView.setCompoundDrawablesWithIntrinsicBounds(
                        drawableLeft ?: compoundDrawables[0],
                        drawableTop ?: compoundDrawables[1],
                        drawableRight ?: compoundDrawables[2],
                        drawableBottom ?: compoundDrawables[3]
                    )
                }
            }
        }
    }
}
