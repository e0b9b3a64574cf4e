/* Stand-in for the framework host's background executor: a pool, a serial queue and a timer. */
package com.alipay.mobile.quinox.asynctask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();
    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "AsyncTaskExecutor");
        t.setDaemon(true);
        return t;
    };
    private final ExecutorService mPool = Executors.newCachedThreadPool(DAEMON);
    private final ExecutorService mSerial = Executors.newSingleThreadExecutor(DAEMON);
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(DAEMON);

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name) {
        mPool.execute(task);
    }

    /** Tasks given here run one after another, in the order given. */
    public void executeSerially(Runnable task, String name) {
        mSerial.execute(task);
    }

    public ScheduledFuture<?> schedule(Runnable task, String name, long delay, TimeUnit unit) {
        return mTimer.schedule(() -> execute(task, name), delay, unit);
    }
}
