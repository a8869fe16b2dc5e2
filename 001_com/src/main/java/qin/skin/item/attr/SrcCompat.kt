package qin.skin.item.attr

import android.view.View
import android.widget.ImageView
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

/**
 * Handles the srcCompat attribute the same way Src handles src: a skinned drawable is set on
 * ImageViews, and other views or a null lookup change nothing.
 */
class SrcCompat(resName: String, type: String, resid: Int) : SkinAttr(NAME, resName, type, resid) {

    public override fun apply(view: View, delegate: SkinDelegate) {
        if (view is ImageView) {
            val drawable = delegate.getDrawable(resName = resName, resType = resType, resid = resid)
            drawable?.let { view.setImageDrawable(drawable) }
        }
    }

    companion object {
        const val NAME = "srcCompat"
    }

}
