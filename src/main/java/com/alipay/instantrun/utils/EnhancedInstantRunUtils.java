package com.alipay.instantrun.utils;

import java.lang.reflect.Method;

/**
 * Reflection helper of the instant-run runtime.
 */
public class EnhancedInstantRunUtils {
    /** Calls the named static method of clazz; returns its result, or null when the call fails. */
    public static Object invokeReflectStaticMethod(String methodName, Class clazz, Object[] args, Class<?>[] paramTypes) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
