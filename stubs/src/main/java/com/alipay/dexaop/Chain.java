/* Stand-in for the AOP runtime's call chain: one intercepted call (target object, arguments, the invoker of the original method). */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointInterceptor;

public class Chain<I, R> {
    protected final Object[] params;
    protected final PointInterceptor.Invoker<I> invoker;
    protected final I instance;
    protected final ChainContext mChainContext;

    public Chain(Object[] params, PointInterceptor.Invoker<I> invoker, I instance, ChainContext chainContext) {
        this.params = params;
        this.invoker = invoker;
        this.instance = instance;
        this.mChainContext = chainContext;
    }

    public Object[] getParams() {
        return params;
    }

    public I getInstance() {
        return instance;
    }

    public String[] getParamTypes() {
        return invoker.getParamTypes();
    }

    public String getReturnType() {
        return invoker.getReturnType();
    }

    public String proxyMethodName() {
        return invoker.getMethodKey();
    }

    /** Runs the rest of the chain; here, the original method. */
    @SuppressWarnings("unchecked")
    public R proceed() throws Throwable {
        return (R) invoker.invokeMethod(instance, params);
    }
}
