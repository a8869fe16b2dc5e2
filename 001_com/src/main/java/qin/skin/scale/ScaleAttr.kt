/*
 * Base for skin attributes whose dimension is multiplied by a scale factor before a subclass
 * applies it to a view.
 */
package qin.skin.scale

import android.view.View

import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

abstract class ScaleAttr(
    attrName: String,
    resName: String,
    type: String,
    resid: Int
) : SkinAttr(attrName, resName, type, resid) {
    override fun apply(view: View, delegate: SkinDelegate) {}

    fun apply(view: View, delegate: SkinDelegate, scale: Float) {
        // A missing dimension falls back to 0, and 20 px at scale 1.5 reaches the setter as 30f.
        val dimen = delegate.getDimensionPixelSize(resName, resType, resid) ?: 0
        apply(view, (dimen * scale).toFloat())
    }

    abstract fun apply(view: View, value: Float)
}
