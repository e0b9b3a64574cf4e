package com.alipay.dexaop.perf;

import java.util.List;

/**
 * The perf interceptors registered for each proxied method.
 */
class PerfPointsRegistry {
    /** Adds the interceptors registered for the chain's method: this build registers no perf points. */
    static void initInterceptors(AbstractPerfChain chain, String proxyMethodName, List<PerfInterceptor> out) {
    }
}
