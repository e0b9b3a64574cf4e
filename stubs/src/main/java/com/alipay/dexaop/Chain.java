/* Stand-in for the AOP runtime's call chain: one intercepted call, its target object and arguments. */
package com.alipay.dexaop;

public abstract class Chain<I, R> {
    protected final Object[] params;
    protected final I instance;

    protected Chain(Object[] params, I instance) {
        this.params = params;
        this.instance = instance;
    }

    public Object[] getParams() {
        return params;
    }

    public I getInstance() {
        return instance;
    }

    /** The intercepted method's parameter type names. */
    public abstract String[] getParamTypes();

    /** The intercepted method's return type name. */
    public abstract String getReturnType();

    /** Runs the rest of the chain, at its end the original method. */
    public abstract R proceed() throws Throwable;
}
