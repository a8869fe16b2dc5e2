package qin.skin.item.attr

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

/**
 * Sets a TextView's text color from skin resources and tries a ColorStateList first, so colors
 * that depend on view state are kept.
 */
class TextColor(resName: String, type: String, resid: Int) : SkinAttr(NAME, resName, type, resid) {

    public override fun apply(view: View, delegate: SkinDelegate) {
        if (view is TextView) {
            val colorStateList: ColorStateList? = delegate.getColorStateList(resName = resName, resType = resType, resid = resid)
            // A single color is tried only when no state list resolves; if both lookups return
            // null, the current text color stays.
            if(colorStateList != null) {
                view.setTextColor(colorStateList)
            } else {
                delegate.getColor(resName = resName, resType = resType, resid = resid)?.let {
                    view.setTextColor(it.toInt())
                }
            }
        }
    }

    companion object {
        const val NAME = "textColor"
    }
}
