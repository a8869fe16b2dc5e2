/*
 * Callback interface that receives the SkinDelegate once skin attributes finish loading.
 */
package qin.skin.lisenter

import qin.skin.SkinDelegate

fun interface OnSkinAttrLoadedCompletedListener {
    fun onCompleted(delegate: SkinDelegate)
}
