/*
 * Reflection helpers: getMethod by class name loads the class and delegates to the Class overload,
 * which finds public methods, including inherited ones, by exact parameter types. Lookup and
 * invoke failures print a stack trace and return null. A null from callMethod can therefore mean a
 * failure, a null method, or a method that returned null or void; obj may be null for static
 * methods.
 */
package com.valdetra.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Tools {
    public static final Method getMethod(String classname, String methodname,
                                         Class<?>... parameterTypes) {
        Class<?> cls;
        try {
            cls = Class.forName(classname);
            if (cls != null) {//可以反射
                return getMethod(cls, methodname, parameterTypes);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Method getMethod(Class<?> paramClass, String methodName,
                                         Class<?>... parameterTypes) {
        try {
            Method method = paramClass.getMethod(methodName, parameterTypes);
            return method;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Object callMethod(Object obj, Method method,
                                          Object... args) {
        if (null == method) {
            return null;
        }
        Object result = null;
        try {
            result = method.invoke(obj, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }
}
