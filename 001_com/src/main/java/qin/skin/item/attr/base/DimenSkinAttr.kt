/*
 * Resolves a "dimen" resource as a Float, preferring the delegate's dimension and falling back to
 * its pixel size. getResult returns that value, and apply(View, delegate) repeats the same two
 * lookups before handing the value to apply(View, Float).
 */
package qin.skin.item.attr.base

import android.view.View
import qin.skin.SkinDelegate

class DimenSkinAttr(resTitle: String = "", defId : Int = 0) : SimpleSkinAttr<Float>("Simple", resTitle, "dimen", defId) {
    override fun getResult(delegate: SkinDelegate): Float? {
        val dimen = delegate.getDimension(resTitle, resType, defId)
        if (dimen != null){
            return dimen
        }
        val int = delegate.getDimensionPixelSize(resTitle, resType, defId)
        if (int != null){
            return int.toFloat()
        }
        // Null only when both lookups give null.
        return null
    }

    override fun apply(view: View, delegate: SkinDelegate) {
        val dimen = delegate.getDimension(resTitle, resType, defId)
        if (dimen != null){
            apply(view, dimen.toFloat())
            return
        }
        val int = delegate.getDimensionPixelSize(resTitle, resType, defId)
        if (int != null){
            apply(view, int.toFloat())
        }
    }

    override fun apply(view: View, result: Float) { }
}
