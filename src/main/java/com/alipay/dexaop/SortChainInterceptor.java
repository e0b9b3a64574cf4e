/*
 * Wraps a ChainInterceptor with an int priority, passing intercept straight to the wrapped
 * interceptor and ordering wrappers so higher priorities come first.
 */
package com.alipay.dexaop;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * 提供优先级排序的拦截器包装，按优先级从高到低排序
 *
 * @see ChainInterceptor
 */
class SortChainInterceptor<I, R> implements ChainInterceptor<I, R>, Comparable<SortChainInterceptor<I, R>> {
    private final ChainInterceptor<I, R> delegate;
    private final int priority;
    /**
     * Only stored and returned by isCheckPriority; nothing in this class acts on it.
     */
    private final boolean checkPriority;

    public SortChainInterceptor(ChainInterceptor<I, R> delegate, int priority) {
        this(delegate, priority, false);
    }

    public SortChainInterceptor(ChainInterceptor<I, R> delegate, int priority, boolean checkPriority) {
        this.delegate = delegate;
        this.priority = priority;
        this.checkPriority = checkPriority;
    }

    @Override
    public int compareTo(@NonNull SortChainInterceptor other) {
        Objects.requireNonNull(other);
        // Negated so an ascending sort puts larger priorities first: priorities 5 and 1 give
        // compare(5,1)=1, negated to -1, so 5 sorts before 1.
        return -Integer.compare(priority, other.priority);
    }

    ChainInterceptor<I, R> getChainInterceptor() {
        return delegate;
    }

    int getPriority() {
        return priority;
    }

    @Override
    public R intercept(Chain<I, R> chain) throws Throwable {
        return delegate.intercept(chain);
    }

    boolean isCheckPriority() {
        return checkPriority;
    }

    /**
     * Compares by identity with the wrapped interceptor, so an equal but distinct object does not
     * match.
     */
    boolean match(ChainInterceptor other) {
        return delegate == other;
    }
}
