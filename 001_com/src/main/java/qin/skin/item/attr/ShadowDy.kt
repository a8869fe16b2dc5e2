package qin.skin.item.attr

import android.view.View
import android.widget.TextView
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

/**
 * Sets a TextView's vertical shadow offset from a skinned dimension.
 */
class ShadowDy(resName: String, type: String, resid: Int) : SkinAttr(NAME, resName, type, resid) {

    public override fun apply(view: View, delegate: SkinDelegate) {
        if (view is TextView) {
            delegate.getDimension(resName = resName, resType = resType, resid = resid)?.let {
                // Radius, horizontal offset and color are read from the view and passed back, so
                // only dy changes; a null dimension leaves the shadow as it is.
                view.setShadowLayer(view.shadowRadius, view.shadowDx, it.toFloat(), view.shadowColor)
            }
        }
    }

    companion object {
        const val NAME = "TextView_shadowDy"
    }
}
