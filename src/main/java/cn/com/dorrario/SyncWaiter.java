package cn.com.dorrario;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Bounded waits used by the collectors and handlers; none of them waits past its time limit.
 */
public class SyncWaiter {
    private final CountDownLatch latch = new CountDownLatch(1);

    /** Waits until signal is called, at most one network round of the SDK (7000 ms read + connect). */
    public void await() throws InterruptedException {
        latch.await(14000, TimeUnit.MILLISECONDS);
    }

    public void signal() {
        latch.countDown();
    }

    /**
     * Starts the collector and waits on its lock until it reports done (state 3) or millis pass.
     */
    public static void waitForCount(int millis, Collector collector) throws InterruptedException {
        AtomicInteger state = new AtomicInteger(0);
        CountdownTimer waiter = new CountdownTimer();
        Object lock = new Object();
        synchronized (lock) {
            collector.collect(state, waiter, lock);
            if (state.get() != 3 && millis > 0) {
                lock.wait(millis);
            }
        }
    }

    /** Waits until the flag leaves the value it had on entry, or millis pass. */
    public static void waitForFlag(int millis, AtomicBoolean flag) throws InterruptedException {
        boolean start = flag.get();
        long end = System.currentTimeMillis() + millis;
        while (flag.get() == start && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Waits until the reference holds a value, or millis pass. */
    public static void waitForReference(int millis, AtomicReference reference) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (reference.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }
}
