/* Stand-in for the AOP runtime's pair. */
package com.alipay.dexaop.utils;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
