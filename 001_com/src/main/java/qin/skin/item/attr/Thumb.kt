/*
 * Replaces a SeekBar's thumb with the drawable the delegate resolves for this attribute. Any other
 * view type, or a null drawable, leaves the view unchanged.
 */
package qin.skin.item.attr

import android.view.View
import android.widget.SeekBar
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

class Thumb(resName: String, type: String, resid: Int) :
    SkinAttr(NAME, resName, type, resid) {

    companion object {
        const val NAME = "thumb"
    }

    override fun apply(view: View, delegate: SkinDelegate) {
        if (view is SeekBar) {
            val drawable = delegate.getDrawable(resName, resType, resid)
            if (drawable != null) {
                view.thumb = drawable
            }
        }
    }
}
