package qin.skin.item.attr

import android.view.View
import android.widget.TextView
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

/**
 * Replaces a TextView's text with a skinned string looked up by name, type and id; other views and
 * a null string are ignored.
 */
class Text(resName: String, type: String, resid: Int) : SkinAttr(NAME, resName, type, resid) {

    public override fun apply(view: View, delegate: SkinDelegate) {
        if (view is TextView) {
            delegate.getString(resName = resName, resType = resType, resid = resid)?.let {
                view.text = it
            }
        }
    }

    companion object {
        val NAME = "text"
    }

}
