package qin.skin.item.attr.base

import android.util.SparseArray
import android.view.View

/**
 * 核心需求： 根据qin.skin.SkinDelegate 处理 view 的皮肤更换
 *
 * 构造参数：
 * @param styleType AttributeSet 所在的 View 的类型
 * @param styleableType View(styleType) 的xml属性 R.styleable.< View(styleType) >
 * @param classes 此组相关的 View 的 xml属性值 映射到 SkinAttr 的实现类，用于 SkinAttr 实例化。
 */
class SkinAttrGroup(val styleType: Class<out View>, val styleableType: IntArray, private val classes: SparseArray<Class<out SkinAttr>>) {
    /**
     * 添加属性值
     */
    fun addSkinAttr(styleableAttr: Int, clazz: Class<out SkinAttr>){
        // The first class registered for an attribute wins; later registrations for the same key
        // are ignored.
        if (!containsAttr(styleableAttr)){
            classes.put(styleableAttr, clazz)
        }
    }

    /**
     * 根据属性值查找class
     */
    fun attrClassOf(styleableAttr: Int): Class<out SkinAttr>? {
        return classes[styleableAttr]
    }

    /**
     * @return 是否包含此属性
     */
    fun containsAttr(styleableAttr: Int): Boolean {
        return classes.indexOfKey(styleableAttr) >= 0
    }

    /**
     * Groups are equal by View class alone, while hashCode uses the styleable array.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SkinAttrGroup) {
            styleType == other.styleType
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // IntArray hashCode is identity-based, so groups equal by styleType can still hash
        // differently.
        return styleableType.hashCode() * 31 - 1789454116
    }

    /**
     * 删除属性值
     */
    fun removeSkinAttr(styleableAttr: Int) {
        if (containsAttr(styleableAttr)){
            classes.remove(styleableAttr)
        }
    }
}
