/*
 * Wraps a CloseableIterable so that at most one iterator from it is open at a time. Each request
 * for an iterator first closes the one handed out before, then obtains a fresh one from the
 * wrapped iterable and remembers it. Calling close releases whichever iterator is current.
 */
package com.alibaba.j256.ormlite.dao;

public class CloseableWrappedIterableImpl<T>
implements CloseableWrappedIterable<T> {
    private CloseableIterator<T> currentIterator;
    private final CloseableIterable<T> wrappedIterable;

    public CloseableWrappedIterableImpl(CloseableIterable<T> closeableIterable) {
        this.wrappedIterable = closeableIterable;
    }

    @Override
    public void close() {
        // Repeated calls are harmless, because after the first call currentIterator is null and
        // nothing more is closed.
        if (this.currentIterator != null) {
            this.currentIterator.close();
            this.currentIterator = null;
        }
    }

    @Override
    public CloseableIterator<T> closeableIterator() {
        // Closing first makes an earlier iterator unusable once a new one is requested. For
        // example, in two nested for-each loops over the same object, the outer iterator is closed
        // when the inner loop starts.
        this.close();
        this.currentIterator = this.wrappedIterable.closeableIterator();
        return this.currentIterator;
    }

    /**
     * Routing through closeableIterator gives for-each loops the same rule of one open iterator at
     * a time.
     */
    @Override
    public CloseableIterator<T> iterator() {
        return this.closeableIterator();
    }
}
