/*
 * Creates instances through a declared constructor found by reflection. paramClasses optionally
 * fixes the parameter types, params stores the values and looks up the constructor, and
 * newInstance invokes it. Without a prior params call the constructor stays null and newInstance
 * returns null.
 */
package syu.reflex

import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class ReflexConstructor<T> (private val clazz: Class<out T>){
    private var constructor: Constructor<*>? = null
    private var paramTypes: Array<out Class<*>>? = null
    private var paramValues: Array<out Any?>? = null

    private fun findConstructor(){
        constructor = if (paramTypes?.isEmpty() == false) clazz.getDeclaredConstructor(* paramTypes!!)
        else clazz.getDeclaredConstructor()
    }

    fun newInstance(): T? {
        constructor?.isAccessible = true
        // No stored values means the no-argument form, which is reached by calling params() with
        // no arguments.
        return if (paramValues == null) constructor?.newInstance() as? T
        else constructor?.newInstance(* paramValues!!) as? T
    }

    fun paramClasses(vararg paramClasses: Class<*>): ReflexConstructor<T> {
        if (paramClasses.isEmpty()) return this
        paramTypes = paramClasses.toList().toTypedArray()
        return this
    }

    fun params(vararg params: Any): ReflexConstructor<T> {
        if (params.isEmpty()) {
            findConstructor()
            return this
        }
        constructor = null
        paramValues = params
        val p = ArrayList<Class<*>>()
        val p2 = ArrayList<Class<*>>()
        for (i in params.indices) {
            // wrapper classes expose their primitive type in the static TYPE field
            p2 += ReflexField<Class<*>>(params[i]::class.java, "TYPE").getFieldValue() ?: params[i]::class.java
            p += params[i]::class.java
        }
        // Types are derived only when paramClasses was not used. For example, params(1, "a") first
        // tries (int, String), and if no such constructor exists it retries with (Integer,
        // String).
        if (paramTypes == null) {
            if (p2.isNotEmpty()) {
                paramTypes = p2.toTypedArray()
                try { findConstructor() } catch (_: NoSuchMethodException) { }
            }
            if (constructor != null) return this
            paramTypes = p.toTypedArray()
        }
        findConstructor()
        return this
    }
}
