/* Stand-in for the AOP runtime's record of one intercepted call: how deep the interceptors went, and whether and how the original ran. */
package com.alipay.dexaop;

public class InterceptResult {
    public int interceptorDepth;
    public boolean invokerCalled;
    public Throwable invokerException;
}
