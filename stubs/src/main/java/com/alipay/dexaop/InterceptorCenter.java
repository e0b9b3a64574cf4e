/*
 * Stand-in for the AOP runtime's registry of interceptors for named points. The build weaves no
 * AOP points into the code, so no point ever calls a registered interceptor.
 */
package com.alipay.dexaop;

public class InterceptorCenter {
    public static void registerPointInterceptor(String point, ChainInterceptor interceptor, InterceptorCategory category, short priority) {
    }
}
