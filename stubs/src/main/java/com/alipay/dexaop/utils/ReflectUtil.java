/* Stand-in for the AOP runtime's reflection helper. */
package com.alipay.dexaop.utils;

import java.lang.reflect.Method;

public class ReflectUtil {
    /** Calls the named class's static no-argument method. */
    public static Object invokeMethod(String className, String methodName) throws Exception {
        Method m = Class.forName(className).getDeclaredMethod(methodName);
        m.setAccessible(true);
        return m.invoke(null);
    }
}
