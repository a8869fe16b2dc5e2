/*
 * A launchable entry identified by its package name. It carries an optional message or styled
 * span, a launch action, and a drawable resource that the skin system can re-apply to an
 * ImageView.
 */
package com.valdetra.launcher.style

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.util.function.Consumer
import qin.skin.item.attr.base.DrawableSkinAttr

class Func(
    val pkg: String,
    var msg: String? = null,
    resName: String,
    @field:DrawableRes var drawable: Int,
    var mLaunchCallback: Consumer<Context>
) : DrawableSkinAttr(resName, drawable) {

    var msgSpan: SpannableStringBuilder? = null

    override fun equals(other: Any?): Boolean {
        // Two Funcs are equal when their pkg matches, whatever their message, icon or callback.
        return if (other is Func) {
            return other.pkg == this.pkg
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        // The hash is built only from pkg, which keeps it consistent with equals.
        return ("Func:$pkg").hashCode()
    }

    override fun apply(view: View, newDrawable: Drawable) {
        // Skin updates are applied only to ImageViews. Any other view is left unchanged.
        if (view is ImageView) {
            view.setImageDrawable(newDrawable)
        }
    }

}
