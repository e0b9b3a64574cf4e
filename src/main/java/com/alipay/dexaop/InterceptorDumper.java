package com.alipay.dexaop;

/**
 * Reports name the interceptor a sorted wrapper stands for.
 */
class InterceptorDumper {
    static ChainInterceptor getInterceptorInstance(SortChainInterceptor<?, ?> sort) {
        return sort.getChainInterceptor();
    }
}
