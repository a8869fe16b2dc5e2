/*
 * Registers a drawable skin attribute under the key icon_style_pip_fold with the given size, and
 * shows each new drawable in image views.
 */
package com.valdetra.launcher.style

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import qin.skin.item.attr.base.DrawableSkinAttr

class StyleHomeMPipExpandSkinAttrClosure internal constructor(size: Int) :
    DrawableSkinAttr("icon_style_pip_fold", size) {

    override fun apply(view: View, newDrawable: Drawable) {
        // Views of any other type are left unchanged.
        if (view is ImageView) {
            view.setImageDrawable(newDrawable)
        }
    }
}
