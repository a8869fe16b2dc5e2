package qin.skin.item.attr

import android.view.View
import android.widget.ImageView
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

/**
 * Sets a skinned image drawable on ImageView views through setImageDrawable.
 */
class Src(resName: String, type: String, resid: Int) : SkinAttr(NAME, resName, type, resid) {

    public override fun apply(view: View, delegate: SkinDelegate) {
        // The is-check smart-casts view so that setImageDrawable can be called; other view types
        // and unresolved drawables change nothing.
        if (view is ImageView) {
            val drawable = delegate.getDrawable(resName = resName, resType = resType, resid = resid)
            drawable?.let { view.setImageDrawable(drawable) }
        }
    }

    companion object {
        const val NAME = "src"
    }

}
