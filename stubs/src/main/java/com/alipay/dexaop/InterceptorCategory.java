/* Stand-in for the AOP runtime's interceptor kinds. */
package com.alipay.dexaop;

public enum InterceptorCategory {
    Intercept
}
