package com.alipay.instantrun.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

/**
 * Reflection helper of the instant-run runtime: the host's helper plus forced field, method and
 * constructor look-ups.
 */
public class ReflectUtil extends com.alipay.mobile.quinox.utils.ReflectUtil {

    public static Field forceFindField(Class<?> cls, String name) throws NoSuchFieldException {
        return lookupField(cls, name);
    }

    public static Field forceFindField(Object obj, String name) throws NoSuchFieldException {
        return lookupField(obj.getClass(), name);
    }

    public static Method findMethod(Class<?> cls, String name, Class<?>... types) throws NoSuchMethodException {
        return lookupMethod(cls, name, types);
    }

    public static Method findMethod(Object obj, String name, Class<?>... types) throws NoSuchMethodException {
        return lookupMethod(obj.getClass(), name, types);
    }

    public static Method getMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        return lookupMethod(cls, name, types);
    }

    public static Constructor<?> findConstructor(Class<?> cls, Class<?>... types) throws NoSuchMethodException {
        Constructor<?> c = cls.getDeclaredConstructor(types);
        c.setAccessible(true);
        return c;
    }

    /**
     * The method (or, named "&lt;init&gt;", the constructor) of the named class with the given
     * parameter type names; null when there is none.
     */
    public static Member getMember(String className, String methodName, String[] paramTypes) {
        try {
            Class<?> cls = Class.forName(className);
            Class<?>[] types = new Class<?>[paramTypes == null ? 0 : paramTypes.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = ClassUtil.getClass(paramTypes[i]);
            }
            return "<init>".equals(methodName) ? cls.getDeclaredConstructor(types) : lookupMethod(cls, methodName, types);
        } catch (Throwable e) {
            return null;
        }
    }
}
