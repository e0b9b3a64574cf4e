/*
 * Acts as a timer callback that wakes a thread waiting on a shared lock. It does so early, once a
 * shared reference holds a non-empty value, or when the countdown finishes. The shared pending
 * flag is cleared before each notify, so whichever of onProgress or onFinish runs first notifies
 * and the other then does nothing.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class AtomicRefWaitTask extends CounterTask {
    public final Object lock;
    public final AtomicBoolean pending;
    public final AtomicReference value;
    public final CountdownTimer worker;

    @Override // cn.com.dorrario.CounterTask
    public void onProgress(int interval) {
        super.onProgress(interval);
        // Ends the wait early, and cancels the timer, once value is no longer null or empty.
        if (!TextUtils.isEmpty((CharSequence) this.value.get()) && this.pending.get()) {
            this.pending.set(false);
            this.worker.cancel();
            synchronized (this.lock) {
                this.lock.notify();
            }
        }
    }

    @Override // cn.com.dorrario.CounterTask
    public void onFinish() {
        // Notifies only if onProgress has not already cleared pending, so the waiter is released
        // once even when the value arrives right before expiry.
        if (this.pending.get()) {
            this.pending.set(false);
            synchronized (this.lock) {
                this.lock.notify();
            }
        }
    }

    public AtomicRefWaitTask(AtomicReference value, AtomicBoolean pending, CountdownTimer worker, Object lock) {
        this.value = value;
        this.pending = pending;
        this.worker = worker;
        this.lock = lock;
    }
}
