/*
 * Root of the skin attributes. It holds the attribute and resource identity, leaves apply to
 * subclasses, and remembers the last skin applied so skinChanged can report a real change.
 */
package qin.skin.item.attr.base

import android.view.View
import qin.skin.SkinDelegate

abstract class SkinAttr(val attrName: String, val resName: String, val resType: String, val resid: Int) {
    /**
     * 皮肤名称
     */
    private var skinName: String? = ""

    abstract fun apply(view: View, delegate: SkinDelegate)

    override fun equals(other: Any?): Boolean {
        return if (other is SkinAttr) {
            // Only attrName and resName count, so attributes that differ only in resType or resid
            // are equal.
            resName == other.resName && attrName == other.attrName
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return attrName.hashCode() * 31 + resName.hashCode()
    }

    /**
     * 皮肤更换
     * @param skinName 更换的皮肤名称
     * @return 如果需要更换实际更换返回true，否则为false
     */
    fun skinChanged(skinName: String?): Boolean {
        // Example: after "dark" is applied, "dark" again returns false. Null or an empty name also
        // returns false and keeps the stored name.
        if (!skinName.isNullOrEmpty() && this.skinName != skinName) {
            this.skinName = skinName
            return true
        }
        return false
    }

    override fun toString(): String {
        return """
            
            skinName: $skinName attrName: $attrName  resName: $resName  resType: $resType  resid: $resid
            """.trimIndent()
    }
}
