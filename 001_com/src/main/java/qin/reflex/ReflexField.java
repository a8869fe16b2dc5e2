/*
 * Wraps a public field, found with Class.getField (inherited public fields included), for reading
 * and writing by reflection. A missing field is logged and leaves field null.
 */
package qin.reflex;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflexField<T> {

    public Field field = null;

    public ReflexField(String clazz, String fieldName) throws ClassNotFoundException {
        this(Class.forName(clazz), fieldName);
    }

    public ReflexField(Class<?> clazz, String fieldName) {
        if (clazz == null) {
            throw new IllegalArgumentException("clazz can't be null!!");
        }

        try {
            field = clazz.getField(fieldName);
        } catch (NoSuchFieldException e) {
            Log.e("Reflex", clazz.getName() + " have no field " + fieldName + "!");
            e.printStackTrace();
        }
    }

    public T getFieldValue(Object target) {
        T value = null;
        try {
            field.setAccessible(true);
            // Pass null as the target for a static field. Any failure, including no field having
            // been found, is printed and null is returned.
            value = (T) field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setField(Object holdtarget, T value) {
        field.setAccessible(true);
        try {
            // A static field takes a null holdtarget.
            field.set(holdtarget, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
