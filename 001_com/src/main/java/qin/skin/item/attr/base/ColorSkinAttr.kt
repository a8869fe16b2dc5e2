/*
 * Open base for color attributes of resource type "color". apply(View, delegate) asks for a plain
 * color first and, only when that is null, for a ColorStateList, then calls the matching apply
 * overload. Both overloads are empty, for subclasses to override.
 */
package qin.skin.item.attr.base

import android.content.res.ColorStateList
import android.view.View
import qin.skin.SkinDelegate

open class ColorSkinAttr(resTitle: String = "", defId : Int = 0) : SimpleSkinAttr<Int>("Simple", resTitle, "color", defId) {
    override fun getResult(delegate: SkinDelegate): Int? {
        return delegate.getColor(resTitle, resType, defId)
    }

    override fun apply(view: View, result: Int) { }

    open fun apply(view: View, color: ColorStateList) { }

    override fun apply(view: View, delegate: SkinDelegate) {
        val color = delegate.getColor(resTitle, resType, defId)
        if (color != null){
            apply(view, color)
            return
        }

        val colorStateList = delegate.getColorStateList(resTitle, resType, defId)
        if (colorStateList != null){
            apply(view, colorStateList)
        }
    }

    /**
     * Does the state-list lookup alone, without trying getColor first.
     */
    fun getColorStateList(delegate: SkinDelegate): ColorStateList? {
        return delegate.getColorStateList(resTitle, resType, defId)
    }
}
