/* Stand-in for the AOP runtime's interceptor: it sees an intercepted call and returns its result. */
package com.alipay.dexaop;

public interface ChainInterceptor<I, R> {
    R intercept(Chain<I, R> chain) throws Throwable;
}
