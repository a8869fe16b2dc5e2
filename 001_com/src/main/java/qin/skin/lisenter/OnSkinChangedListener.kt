/*
 * Single-method callback that receives a possibly null Context and the SkinDelegate when the skin
 * changes.
 */
package qin.skin.lisenter

import android.content.Context

import qin.skin.SkinDelegate

fun interface OnSkinChangedListener {
    fun onSkinChanged(context: Context?, delegate: SkinDelegate)
}
