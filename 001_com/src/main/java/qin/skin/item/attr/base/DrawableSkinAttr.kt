/*
 * Open base for attributes of resource type "drawable". The drawable is looked up with the current
 * resTitle and defId and, when it is not null, passed to apply(View, Drawable), which subclasses
 * override.
 */
package qin.skin.item.attr.base

import android.graphics.drawable.Drawable
import android.view.View
import qin.skin.SkinDelegate

open class DrawableSkinAttr(resTitle: String = "", defId : Int = 0) : SimpleSkinAttr<Drawable>("Simple", resTitle, "drawable", defId) {
    override fun getResult(delegate: SkinDelegate): Drawable? {
        return delegate.getDrawable(resTitle, resType, defId)
    }

    override fun apply(view: View, delegate: SkinDelegate){
        val drawable = delegate.getDrawable(this.resTitle, this.resType, this.defId)
        if (drawable != null) {
            apply(view, drawable)
        }
    }

    override fun apply(view: View, result: Drawable) { }
}
