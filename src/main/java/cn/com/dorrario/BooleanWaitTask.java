/*
 * Acts as a timer callback that wakes a thread waiting on the shared lock as soon as the shared
 * finished flag is true, or at the latest when the countdown ends. Clearing the shared pending
 * flag before notifying keeps the two callbacks from notifying twice. Only the early path in
 * onProgress cancels the timer.
 */
package cn.com.dorrario;

import java.util.concurrent.atomic.AtomicBoolean;

public class BooleanWaitTask extends CounterTask {
    public final AtomicBoolean finished;
    public final Object lock;
    public final AtomicBoolean pending;
    public final CountdownTimer worker;

    @Override // cn.com.dorrario.CounterTask
    public void onProgress(int interval) {
        super.onProgress(interval);
        // Ends the wait early, and cancels the timer, once finished is true.
        if (this.finished.get() && this.pending.get()) {
            this.pending.set(false);
            this.worker.cancel();
            synchronized (this.lock) {
                this.lock.notify();
            }
        }
    }

    @Override // cn.com.dorrario.CounterTask
    public void onFinish() {
        // Skips the notify when onProgress has already released the waiter and cleared pending.
        if (this.pending.get()) {
            this.pending.set(false);
            synchronized (this.lock) {
                this.lock.notify();
            }
        }
    }

    public BooleanWaitTask(AtomicBoolean finished, AtomicBoolean pending, CountdownTimer worker, Object lock) {
        this.finished = finished;
        this.pending = pending;
        this.worker = worker;
        this.lock = lock;
    }
}
