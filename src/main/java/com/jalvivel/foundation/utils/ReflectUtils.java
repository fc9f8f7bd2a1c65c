/*
 * Each step holds a Class and an object of it, or a null object for a class step. method, field
 * and newInstance find a member on that class, make it accessible and wrap the result with
 * reflect(Object) as the next step. Methods and fields are looked up through the superclass chain,
 * constructors only on the class itself. Arguments match by count and by each value's runtime type
 * against the boxed parameter type, so the first fitting member found wins.
 */
package com.jalvivel.foundation.utils;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fluent reflection on a class (by name) or an object: each method call, field read or new
 * instance gives the next step, and get() the value reached. Private members are reached too; a
 * class's own step calls static members. Every failure is thrown as a RuntimeException.
 */
public class ReflectUtils {
    private final Class<?> type;
    /**
     * Null for a class step, so invoke and Field.get act on static members. It is also null when a
     * call returned null, and then type is null too.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static ReflectUtils reflect(Object object) {
        // A null result gives a step with no type. On it, method and field throw their "no
        // method"/"no field" RuntimeException, and newInstance throws NullPointerException.
        return new ReflectUtils(object == null ? null : object.getClass(), object);
    }

    /** Calls the first method of that name whose parameters take the arguments. */
    public ReflectUtils method(String name, Object... args) {
        // Walks from the class up to Object, so an inherited private method is found, and a
        // subclass's method of that name is tried before the parent's.
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method method : t.getDeclaredMethods()) {
                if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    try {
                        // An exception thrown inside the called method arrives as
                        // InvocationTargetException, a ReflectiveOperationException, so it is
                        // rethrown wrapped as well.
                        return reflect(method.invoke(object, args));
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException("no method " + name + " in " + type);
    }

    public ReflectUtils field(String name) {
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            try {
                Field field = t.getDeclaredField(name);
                field.setAccessible(true);
                // The first class in the chain declaring that name wins, so a subclass field hides
                // a parent field of the same name.
                return reflect(field.get(object));
            } catch (NoSuchFieldException e) {
                // looked up in the superclass next
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no field " + name + " in " + type);
    }

    public ReflectUtils newInstance(Object... args) {
        // getDeclaredConstructors returns its array in no particular order, so when several
        // overloads fit the arguments, which one runs is not fixed.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (fits(constructor.getParameterTypes(), args)) {
                constructor.setAccessible(true);
                try {
                    return reflect(constructor.newInstance(args));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException("no constructor of " + type + " takes these arguments");
    }

    /** The object reached, or the class when this step is a class. */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        // A step made from a null result returns null here, since both fields are null.
        return (T) (object == null ? type : object);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // wrap() turns a primitive parameter type into its box, e.g. int into Integer, so an
            // Integer argument fits an int parameter; a reference type stays as it is.
            Class<?> boxed = MethodType.methodType(types[i]).wrap().returnType();
            // A null argument fits only a reference parameter. Otherwise the value must be an
            // instance of the boxed type: a String fits Object or CharSequence, but a Long does
            // not fit int.
            if (args[i] == null ? types[i].isPrimitive() : !boxed.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
