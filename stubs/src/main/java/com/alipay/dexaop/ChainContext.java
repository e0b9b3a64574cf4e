/* Stand-in for the AOP runtime's per-call context: the call's result record and the stack it was made from. */
package com.alipay.dexaop;

import java.util.Arrays;
import java.util.List;

public class ChainContext {
    public final InterceptResult mInterceptResult = new InterceptResult();
    private final StackTraceHolder mStackTraceHolder = new StackTraceHolder(new Throwable().getStackTrace());

    public StackTraceHolder getStackTraceHolder() {
        return mStackTraceHolder;
    }

    public static class StackTraceHolder {
        private final List<StackTraceElement> mElements;

        StackTraceHolder(StackTraceElement[] elements) {
            mElements = Arrays.asList(elements);
        }

        public List<StackTraceElement> getStackTraceElements() {
            return mElements;
        }
    }
}
