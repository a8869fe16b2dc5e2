package qin.skin.item.attr

import android.view.View
import android.widget.ProgressBar
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

/**
 * Sets a skinned progress drawable on ProgressBar views only. Any other view type, or a drawable
 * lookup that returns null, leaves the view untouched.
 */
class ProgressDrawable(resName: String, type: String, resid: Int) : SkinAttr(NAME, resName, type, resid) {

    public override fun apply(view: View, delegate: SkinDelegate) {
        if (view is ProgressBar) {
            val drawable = delegate.getDrawable(resName = resName, resType = resType, resid = resid)
            drawable?.let { view.progressDrawable = drawable }
        }
    }

    companion object {
        const val NAME = "progressDrawable"
    }
}
