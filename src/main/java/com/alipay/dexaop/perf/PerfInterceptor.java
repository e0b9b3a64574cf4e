package com.alipay.dexaop.perf;

/**
 * One link of a perf chain. By default each intercept passes the call on to the chain at the given
 * index; subclasses wrap that with their own work.
 */
public class PerfInterceptor {
    public Object intercept0(PerfChain chain, Object thisObject, int index) throws Throwable {
        return chain.proceed0(thisObject, index);
    }

    public Object intercept1(PerfChain chain, Object thisObject, Object arg0, int index) throws Throwable {
        return chain.proceed1(thisObject, arg0, index);
    }

    public Object intercept2(PerfChain chain, Object thisObject, Object arg0, Object arg1, int index) throws Throwable {
        return chain.proceed2(thisObject, arg0, arg1, index);
    }

    public Object intercept3(PerfChain chain, Object thisObject, Object arg0, Object arg1, Object arg2, int index) throws Throwable {
        return chain.proceed3(thisObject, arg0, arg1, arg2, index);
    }

    public Object intercept4(PerfChain chain, Object thisObject, Object arg0, Object arg1, Object arg2, Object arg3, int index) throws Throwable {
        return chain.proceed4(thisObject, arg0, arg1, arg2, arg3, index);
    }
}
