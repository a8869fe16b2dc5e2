/*
 * Applies a skinned background to any view, looking the resource up through the delegate by name,
 * type and id, and preferring a drawable over a color.
 */
package qin.skin.item.attr

import android.graphics.drawable.Drawable
import android.view.View
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

class Background(resName: String, type: String, resid: Int) : SkinAttr(NAME, resName, type, resid) {

    public override fun apply(view: View, delegate: SkinDelegate) {
        var drawable: Drawable? = delegate.getDrawable(resName = resName, resType = resType, resid = resid)
        // When no drawable resolves, a color is tried instead; if that is also null the background
        // stays as it was.
        if(drawable != null) {
            view.background = drawable
        } else {
            delegate.getColor(resName = resName, resType = resType, resid = resid)?.let {
                view.setBackgroundColor(it.toInt())
            }
        }
    }

    companion object {
        const val NAME = "background"
    }
}
