package qin.skin.item.attr

import android.view.View
import android.widget.TextView
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

/**
 * Recolors a TextView's text shadow with a skinned color and leaves other views alone.
 */
class ShadowColor(resName: String, type: String, resid: Int) : SkinAttr(NAME, resName, type, resid) {

    public override fun apply(view: View, delegate: SkinDelegate) {
        if (view is TextView) {
            delegate.getColor(resName = resName, resType = resType, resid = resid)?.let {
                // setShadowLayer sets all four shadow values at once, so the current radius and
                // offsets are read back and passed through, and only the color changes.
                view.setShadowLayer(view.shadowRadius, view.shadowDx, view.shadowDy, it.toInt())
            }
        }
    }

    companion object {
        const val NAME = "TextView_shadowColor"
    }
}
