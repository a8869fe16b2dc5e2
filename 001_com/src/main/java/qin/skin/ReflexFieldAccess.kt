/*
 * Reads a named field of a named class through ReflexField, passing obj or not depending on mask.
 */
package qin.skin

import syu.reflex.ReflexField

// 获取实例的字段；mask 最低位置位时 obj 取默认值
fun getFieldValue( className: String, fieldName: String, obj: Any?, mask: Int, defaultValue: Any?): Any? {
    val field = ReflexField<Any>(className, fieldName)
    // Only bit 0 of mask matters: 1 or 3 skips obj, 0 or 2 passes it.
    return if ((mask and 1) != 0) field.getFieldValue() else field.getFieldValue(obj)
}
