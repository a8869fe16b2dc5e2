/*
 * Skin attribute for StyleRecent's placeholder icon: it resolves "icon_style_empty" and sets the
 * drawable only on ImageView targets.
 */
package com.valdetra.launcher.style

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import qin.skin.item.attr.base.DrawableSkinAttr

/**
 * Recent图标占位符的皮肤属性
 */
class StyleRecentSkinAttr(resId: Int) : DrawableSkinAttr("icon_style_empty", resId) {
    override fun apply(view: View, result: Drawable) {
        if (view is ImageView) {
            view.setImageDrawable(result)
        }
    }
}
