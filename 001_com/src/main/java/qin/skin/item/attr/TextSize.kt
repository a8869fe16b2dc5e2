/*
 * Sets a TextView's text size from the skin. The delegate's dimension is tried first, and the
 * pixel size only when that is null; both are applied in raw pixels. Other views are left alone.
 */
package qin.skin.item.attr

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

class TextSize(resName: String, type: String, resid: Int) :
    SkinAttr(NAME, resName, type, resid) {
    companion object {
        const val NAME = "textSize"
    }

    override fun apply(view: View, delegate: SkinDelegate) {
        if (view is TextView) {
            var size = delegate.getDimension(resName, resType, resid)
            if (size != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                return
            }
            // Reached only when getDimension gave null.
            val sizePix = delegate.getDimensionPixelSize(resName, resType, resid)
            if (sizePix != null){
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePix.toInt().toFloat())
            }
        }
    }
}
