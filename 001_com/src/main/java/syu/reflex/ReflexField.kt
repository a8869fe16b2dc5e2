/*
 * Wraps one declared field of a class, looked up once at construction, and reads or writes it
 * after forcing access.
 */
package syu.reflex

import android.util.Log
import java.lang.reflect.Field

class ReflexField<T>(private val clazz: Class<*>, val fieldName: String){
    @Throws(ClassNotFoundException::class)
    constructor(clazzName: String, fieldName: String): this(Class.forName(clazzName), fieldName){ }

    var field: Field? = null

    init {
        // A missing field is only logged; setField then does nothing and getFieldValue returns
        // null.
        try { field = clazz.getDeclaredField(fieldName) } catch (_: Exception) { }
        if (field == null) Log.e("Reflex", "${clazz.name} have no field \" $fieldName \"!")
    }

    fun setField(obj: Any? = null, value: T) { field?.isAccessible = true; field?.set(obj, value) }
    fun getFieldValue(obj: Any? = null): T? { field?.isAccessible = true; return field?.get(obj) as? T }
}
