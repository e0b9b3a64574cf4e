/*
 * Stand-in for the AOP runtime's method hooking (ART, native). No hooking engine here: no chain
 * has a hooked target and no member can be hooked.
 */
package com.alipay.dexaop.runtime;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;

import java.lang.reflect.Member;

public class DexAOPHook {
    public static Member getHookTargetFromChain(Chain<?, ?> chain) {
        return null;
    }

    public static boolean isSameMember(Member a, Member b) {
        return a != null && a.equals(b);
    }

    public static boolean registerPointInterceptor(Member member, ChainInterceptor interceptor) {
        return false;
    }

    public static boolean unregisterPointInterceptor(Member member, ChainInterceptor interceptor) {
        return false;
    }
}
