/* Stand-in for the AOP runtime's woven point: its Invoker calls the original method. */
package com.alipay.dexaop.proxy;

public interface PointInterceptor {
    interface Invoker<I> {
        String getMethodKey();

        String[] getParamTypes();

        String getReturnType();

        Object invokeMethod(I instance, Object[] params) throws Throwable;
    }
}
