/*
 * Skin attribute that pairs the "icon_style_empty" key with a default resource id and sets the
 * resulting drawable on image views.
 */
package com.valdetra.launcher.style

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import qin.skin.item.attr.base.DrawableSkinAttr

/**
 * 皮肤属性：StyleEmbeddedWindow 的空样式图标（icon_style_empty）
 */
class StyleEmbeddedWindowSkinAttrClosure internal constructor(defaultResId: Int) : 
    DrawableSkinAttr("icon_style_empty", defaultResId) {
    
    override fun apply(view: View, result: Drawable) {
        // Any other view type is left untouched and the drawable is dropped.
        if (view is ImageView) {
            view.setImageDrawable(result)
        }
    }
}
