/*
 * Acts as a timer callback that advances a shared integer state on each tick and wakes a waiter on
 * the lock once the state reaches 3, cancelling the timer at that point.
 */
package cn.com.dorrario;

import strings.StringTable;

import java.util.concurrent.atomic.AtomicInteger;

public class CounterWaitTask extends CounterTask {
    public final Object lock;
    public final AtomicInteger state;
    public final CountdownTimer worker;

    @Override // cn.com.dorrario.CounterTask
    public void onProgress(int interval) {
        if (InfoCollector.cache.containsKey(StringTable.get(126454))) {
            // Runs only while the cache holds the key: state 1 becomes 3 and any other state
            // becomes 2. For example, a tick with state 1 sets 3 and notifies at once, while state
            // 0 sets 2 and the waiter keeps waiting.
            this.state.set(this.state.get() == 1 ? 3 : 2);
        }
        if (this.state.get() == 3) {
            this.worker.cancel();
            synchronized (this.lock) {
                this.lock.notify();
            }
        }
    }

    @Override // cn.com.dorrario.CounterTask
    public void onFinish() {
        // On expiry the state is forced to 3 and the waiter is notified, unless a tick already
        // reached 3 and notified.
        if (this.state.get() != 3) {
            this.state.set(3);
            synchronized (this.lock) {
                this.lock.notify();
            }
        }
    }

    public CounterWaitTask(AtomicInteger state, CountdownTimer worker, Object lock) {
        this.state = state;
        this.worker = worker;
        this.lock = lock;
    }
}
