/*
 * Invokes a declared method by name through reflection. The class comes from setupClass or from
 * target, which also sets the receiver. paramClasses, params or paramsOrNull then set the
 * arguments and look up the method, and call invokes it, looking it up first if it is still unset.
 * The class must be set before any lookup, since clazz is lateinit.
 */
package syu.reflex

import android.util.Log
import java.lang.reflect.Method

class ReflexMethod (var methodName: String) {
    init {
        if (methodName.isEmpty()) throw IllegalStateException("Method name can't be empty!!")
    }
    lateinit var clazz: Class<*>
    var method: Method? = null
    var paramTypes: Array<out Class<*>>? = null
    var params: Array<out Any?>? = null
    var obj: Any? = null

    fun setupClass(cls: Class<*>): ReflexMethod { clazz = cls; return this }
    fun setupClass(cls: String): ReflexMethod {
        // An unknown class name is ignored, which leaves clazz as it was.
        try { clazz = Class.forName(cls) } catch (e: Exception) { }
        return this
    }

    private fun findMethod() {
        method = if (paramTypes == null) clazz.getDeclaredMethod(methodName)
        else clazz.getDeclaredMethod(methodName, * paramTypes!!)
    }

    fun target(obj: Any? = null): ReflexMethod {
        // A null target leaves the class unchanged, so a static method can be invoked with no
        // receiver.
        obj?.also { setupClass(obj::class.java) }
        this.obj = obj
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <Result> call(): Result? {
        if (method == null) findMethod()
        method?.isAccessible = true
        Log.e("Reflex" ,"obj: $obj  param  ${params.contentToString()}  param Class: ${paramTypes.contentToString()}")
        return if (params == null) method?.invoke(obj) as Result?
        else method?.invoke(obj, * params!!) as Result?
    }

    fun paramClasses(vararg paramClasses: Class<*>): ReflexMethod {
        if (paramClasses.isEmpty()) return this
        paramTypes = paramClasses.toList().toTypedArray()
        return this
    }
    fun params(vararg params: Any): ReflexMethod {
        if (params.isEmpty()) return this
        method = null
        this.params = params
        val p = ArrayList<Class<*>>()
        val p2 = ArrayList<Class<*>>()
        for (i in params.indices) {
            // wrapper classes expose their primitive type in the static TYPE field
            p2 += ReflexField<Class<*>>(params[i]::class.java, "TYPE").getFieldValue() ?: params[i]::class.java
            p += params[i]::class.java
        }
        // This is the same fallback as in the constructor helper: primitive types from each
        // wrapper's TYPE field are tried first, then the boxed classes.
        if (paramTypes == null) {
            if (p2.isNotEmpty()) {
                paramTypes = p2.toTypedArray()
                try { findMethod() } catch (_: NoSuchMethodException) { }
            }
            if (method != null) return this
            paramTypes = p.toTypedArray()
        }
        findMethod()
        return this
    }

    fun paramsOrNull(vararg params: Any?): ReflexMethod {
        // Unlike params, null arguments are kept and no types are inferred; the lookup uses types
        // set by paramClasses, or none.
        if (params.isEmpty()) return this
        method = null
        this.params = params.toList().toTypedArray()
        findMethod()
        return this
    }
}
