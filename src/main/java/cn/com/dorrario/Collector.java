package cn.com.dorrario;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts a collection that sets state 3 and notifies lock when done; SyncWaiter waits on it.
 */
public interface Collector {
    void collect(AtomicInteger state, CountdownTimer waiter, Object lock);
}
