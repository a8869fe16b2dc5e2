/*
 * Looks up and calls a class's constructor by reflection. The constructor is chosen either from
 * explicit parameter types or from the types of the given arguments. paramClasses and params
 * update the shared paramTypes, params also runs findConstructor, and newInstance invokes the
 * resolved constructor, resolving it lazily if still unset. params only infers types while
 * paramTypes is null, so paramClasses must be called before params for its types to be used.
 */
package qin.reflex;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Field: 类的域 Constructor： params and class array
 * <p>
 * Method： method name ，params and class array ，return type object
 */
public class ReflexConstructor {

    public Constructor       constructor = null;
    public Object[]          params      = null;
    public Class[]           paramTypes  = null;
    public Class             clazz       = null;

    public ReflexConstructor(String clazz) throws ClassNotFoundException {
        this(Class.forName(clazz));
    }

    public ReflexConstructor(Class<?> clazz){
        this.clazz = clazz;
    }


    /**
     * Logs every declared constructor at error level, then resolves the one matching paramTypes;
     * unset or empty types mean the no-arg constructor. getDeclaredConstructor also finds
     * non-public constructors. A failed lookup is printed and leaves constructor unchanged.
     */
    public final void findConstructor() {
        try {
            Constructor[] cs = clazz.getDeclaredConstructors();

            for (Constructor c : cs) {
                Log.e("Reflex", c.toString());
            }

            if (paramTypes == null || paramTypes.length <= 0) {
                constructor = clazz.getDeclaredConstructor();
            } else {
                constructor = clazz.getDeclaredConstructor(paramTypes);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> T newInstance() {
        if (constructor == null) {
            findConstructor();
        }

        Log.e("Skin",   "constructor is " + constructor);
        if (constructor == null) {
            throw new IllegalArgumentException(clazz + " has no find Constructor(" + Arrays.toString(paramTypes)
                    + ")!!");
        }

        // Lets a private or otherwise inaccessible constructor be called.
        constructor.setAccessible(true);

        Log.e("Reflex", "newInstance(): " + constructor.getName() + "  \nparam  " + Arrays.toString(params)
                + "  \nparam Class: " + Arrays.toString(paramTypes));

        T instance = null;
        try {
            // Null params uses the no-arg form. A failure from the constructor is printed and null
            // is returned.
            instance = params == null ? (T) constructor.newInstance() : (T) constructor.newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public ReflexConstructor paramClasses(Class<?>... paramTypes) {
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
     * With no args it only re-resolves against the current paramTypes. Otherwise each arg must be
     * non-null. Types are tried as primitives first, through the wrapper's public static TYPE
     * field, then as boxed classes: args (5, "a") try (int, String), then (Integer, String).
     */
    public ReflexConstructor params(Object... params) {
        if (params == null || params.length <= 0) {
            findConstructor();
            return this;
        }

        // Cleared so that the null check below reflects only the primitive-type attempt.
        constructor = null;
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
                findConstructor();
            }

            if (constructor == null) {
                this.paramTypes = new Class[paramTypes.size()];
                paramTypes.toArray(this.paramTypes);
            } else {
                return this;
            }
        }

        findConstructor();
        return this;
    }

}
