package com.alipay.mywebview.sdk.setup;

import com.alipay.mobile.quinox.utils.ReflectUtil;

import java.lang.reflect.Method;

/** Reflection helpers for the kernel's class loader: fields of an object, static methods of a class. */
class Reflect {

    /** The value of the named field, declared on the object's class or one of its superclasses. */
    static Object getField(Object obj, String name) throws Exception {
        return ReflectUtil.getFieldValue(obj, name);
    }

    /** Calls the class's static method of that name taking as many arguments as given. */
    static Object invokeMethod(Class<?> clazz, String name, Object... args) throws Exception {
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
