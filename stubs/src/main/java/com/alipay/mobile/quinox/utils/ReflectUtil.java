/* Stand-in for the framework host's reflection helper: named methods and fields, looked up through
 * the class and its superclasses, made accessible. */
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    private static final Class<?>[] NO_TYPES = new Class<?>[0];

    protected static Method lookupMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types == null ? NO_TYPES : types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name + " in " + cls);
    }

    protected static Field lookupField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + cls);
    }

    /** Calls a static method of the class. */
    public static Object invokeMethod(Class<?> cls, String methodName, Class<?>[] types, Object[] args) throws Exception {
        return lookupMethod(cls, methodName, types).invoke(null, args);
    }

    public static Object invokeMethod(Class<?> cls, String methodName) throws Exception {
        return invokeMethod(cls, methodName, null, null);
    }

    /** Calls a static method of the class named className. */
    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(Class.forName(className), methodName, types, args);
    }

    public static Object invokeMethod(String className, String methodName) throws Exception {
        return invokeMethod(className, methodName, null, null);
    }

    /** Calls an instance method of obj. */
    public static Object invokeMethod(Object obj, String methodName, Class<?>[] types, Object[] args) throws Exception {
        return lookupMethod(obj.getClass(), methodName, types).invoke(obj, args);
    }

    /** Calls cls's method on obj (null obj: a static method). */
    public static Object invokeMethod(Class<?> cls, Object obj, String methodName, Class<?>[] types, Object[] args) throws Exception {
        return lookupMethod(cls, methodName, types).invoke(obj, args);
    }

    public static Object invokeMethod(Object obj, String methodName) throws Exception {
        return invokeMethod(obj, methodName, null, null);
    }

    /** The value of cls's field in obj (null obj: a static field). */
    public static Object getFieldValue(Class<?> cls, Object obj, String fieldName) throws Exception {
        return lookupField(cls, fieldName).get(obj);
    }

    public static Object getFieldValue(Object obj, String fieldName) throws Exception {
        return getFieldValue(obj.getClass(), obj, fieldName);
    }

    public static void setFieldValue(Class<?> cls, Object obj, String fieldName, Object value) throws Exception {
        lookupField(cls, fieldName).set(obj, value);
    }
}
