package com.alipay.instantrun.aop;

import java.lang.reflect.Member;

/**
 * Called before a hooked method runs; a supported result replaces the method's own.
 */
public interface IMethodAOPListener {
    InterceptResult intercept(Member method, Object[] args, Object thiz, boolean isStatic, Class<?>[] paramTypes, Class<?> returnType);

    class InterceptResult {
        public boolean isSupported;
        public Object result;
    }
}
