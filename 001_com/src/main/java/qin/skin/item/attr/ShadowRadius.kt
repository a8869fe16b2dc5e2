package qin.skin.item.attr

import android.view.View
import android.widget.TextView
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

/**
 * Sets a TextView's shadow blur radius from a skinned dimension.
 */
class ShadowRadius(resName: String, type: String, resid: Int) : SkinAttr(NAME, resName, type, resid) {

    public override fun apply(view: View, delegate: SkinDelegate) {
        if (view is TextView) {
            delegate.getDimension(resName = resName, resType = resType, resid = resid)?.let {
                // Both offsets and the color are read from the view and passed back, so only the
                // radius changes; a null dimension skips the update.
                view.setShadowLayer(it.toFloat(), view.shadowDx, view.shadowDy, view.shadowColor)
            }
        }
    }

    companion object {
        const val NAME = "TextView_shadowRadius"
    }
}
