/*
 * Typed base that keeps its own mutable resTitle and defId alongside the inherited resName and
 * resid.
 */
package qin.skin.item.attr.base

import android.view.View
import qin.skin.SkinDelegate

abstract class SimpleSkinAttr<Result>(name: String = "Simple", resTitle: String = "NULL", resType: String, defId : Int = 0) :
    SkinAttr(name, resTitle, resType, defId) {
    var resTitle: String = resTitle
    var defId: Int = defId

    /**
     * 从 SkinSource 取换肤/换语言时使用的 资源
     */
    abstract fun getResult(delegate: SkinDelegate): Result?

    /**
     * 限定 View
     */
    abstract fun apply(view: View, result: Result)

    /**
     * 设置换肤/换语言所需参数
     */
    fun setAttr(resTitle: String, resId: Int = defId){
        // Only these copies change; resName and resid, and therefore equals and hashCode, keep
        // their constructed values.
        this.resTitle = resTitle
        this.defId = resId
    }
}
