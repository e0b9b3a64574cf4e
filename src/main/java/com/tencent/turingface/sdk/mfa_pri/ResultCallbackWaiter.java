package com.tencent.turingface.sdk.mfa_pri;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Delivers a response to a thread blocked on the shared lock.
 */
public class ResultCallbackWaiter implements RequestConfig.ResponseCallback {
    public final AtomicBoolean done;
    public final Object lock;
    public final AtomicReference result;

    // Stores the response unless the flag is already set, then wakes the thread waiting on the lock.
    public void onComplete(Response2 response) {
        // The flag is checked without the lock. Once it is set, late responses are dropped and
        // nothing is notified.
        if (!done.get()) {
            result.set(response);
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    public ResultCallbackWaiter(AtomicBoolean done, AtomicReference result, Object lock) {
        this.done = done;
        this.result = result;
        this.lock = lock;
    }
}
