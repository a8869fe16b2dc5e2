/*
 * Finds and invokes a method by name through reflection. Set the class with setupClass or target,
 * optionally give explicit types with paramClasses, then give arguments with params, which infers
 * types and runs findMethod. call invokes the resolved method on target, resolving it lazily if
 * still unset. A class must be set before params receives arguments, because findMethod throws
 * without one.
 */
package qin.reflex;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import qin.utils.Utils;

/**
 * Field: 类的域 Constructor： params and class array
 * <p>
 * Method： method name ，params and class array ，return type object
 */

// 需要三部， 1，构造类。2，类方法。3，弄出来一个 invoke.
public class ReflexMethod {

    public final String name;
    public Method       method     = null;
    public Object[]     params     = null;
    public Class[]      paramTypes = null;
    public Class        clazz      = null;
    public Object       target     = null;

    /**
     * Throws IllegalArgumentException for a name that Utils.isEmptyStr rejects.
     */
    public ReflexMethod(String name) {
        this.name = name;

        if (Utils.isEmptyStr(name)) {
            throw new IllegalArgumentException("Method name can't be empty!!");
        }
    }

    public ReflexMethod setupClass(String clazz) {
        try {
            this.clazz = Class.forName(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return this;
    }

    public ReflexMethod setupClass(Class<?> clazz) {
        this.clazz = clazz;

        return this;
    }

    /**
     * getDeclaredMethod sees only methods declared directly on clazz, not inherited ones, and null
     * paramTypes means the no-arg overload. Lookup failures are printed and leave method
     * unchanged.
     */
    public final void findMethod() {

        if (clazz == null) {
            throw new IllegalArgumentException("findMethod 'clazz' can't be NULL!!");
        }

        try {
            Method[] ms = clazz.getDeclaredMethods();

            for (Method m : ms) {
                if (m.getName().equals(name)) {
                    Log.e("Reflex", m.toString());
                }
            }

            if (paramTypes == null) {
                method = clazz.getDeclaredMethod(name);
            } else {
                method = clazz.getDeclaredMethod(name, paramTypes);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <Result> Result call() {
        if (method == null) {
            findMethod();
        }

        if (method == null) {
            throw new IllegalArgumentException(clazz + " has no method " + name + "!!");
        }

        // 非空。调用。
        Log.e("Reflex", "call " + name + " target: " + target + "  \nparam  " + Arrays.toString(params) + "  \nparam Class: " + Arrays.toString(paramTypes));

        method.setAccessible(true);

        Result result = null;
        try {
            // A null target works only for static methods. An invocation failure is printed and
            // null is returned, as is the result of a void method.
            result = params == null ? (Result) method.invoke(target) : (Result) method.invoke(target, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns ifNull whenever call yields null, whether that comes from a failure, a void method
     * or a real null return.
     */
    public <Result> Result call(Result ifNull) {
        Result result = call();
        if (result == null) {
            return ifNull;
        }

        return result;
    }

    public ReflexMethod paramClasses(Class<?>... paramTypes) {
        if (paramTypes != null && paramTypes.length > 0) {
            this.paramTypes = new Class[paramTypes.length];

            for (int i = 0; i < paramTypes.length; i++) {
                this.paramTypes[i] = paramTypes[i];
            }

            return this;
        }

        return this;
    }

    /**
     * Unlike the constructor version, empty args return without any lookup. While paramTypes is
     * unset it tries primitive types first, then boxed ones, so params(3) looks for name(int) and
     * then name(Integer). Once set, paramTypes persist into later calls.
     */
    public ReflexMethod params(Object... params) {
        if (params == null || params.length <= 0) {
            return this;
        }

        method = null;
        int length = params.length;
        this.params = params;

        if (this.paramTypes == null) {
            ArrayList<Class> paramTypes = new ArrayList<>();
            ArrayList<Class> paramTypeFeilds = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                ReflexField<Class> feild = new ReflexField<>(params[i].getClass(), "TYPE");

                Class paramType = feild.getFieldValue(null);
                if (paramType == null) {
                    paramType = params[i].getClass();
                }

                paramTypeFeilds.add(paramType);
                paramTypes.add(params[i].getClass());
            }

            if (paramTypeFeilds.size() > 0) {
                this.paramTypes = new Class[paramTypeFeilds.size()];
                paramTypeFeilds.toArray(this.paramTypes);
                findMethod();
            }

            if (method == null) {
                this.paramTypes = new Class[paramTypes.size()];
                paramTypes.toArray(this.paramTypes);
            } else {
                return this;
            }
        }

        findMethod();
        return this;
    }

    /**
     * A null target is ignored. Otherwise the class becomes the target's runtime class, replacing
     * any value set by setupClass.
     */
    public ReflexMethod target(Object target) {
        if (target == null) {
            return this;
        }

        setupClass(target.getClass());
        this.target = target;
        return this;
    }
}
