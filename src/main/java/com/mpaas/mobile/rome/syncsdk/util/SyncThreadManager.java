/*
 * Runs sync work on two executors chosen by ThreadType: a receive executor for one-off tasks and a
 * scheduled dispatch executor for fixed-rate tasks. A holder class creates the single manager on
 * the first getInstance call. getExecutor replaces either executor with a single-thread one after
 * it has been shut down, so work can still be submitted after a shutdown. Thread names are a
 * string-table prefix plus the thread id.
 */
package com.mpaas.mobile.rome.syncsdk.util;

import app.scanner.StringTable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SyncThreadManager {

    public enum ThreadType {
        SYNC_RECEIVE,
        SYNC_DISPATCH
    }

    private ExecutorService receiveExecutor ;
    private ScheduledExecutorService dispatchExecutor;

    private SyncThreadManager () {
        // Zero core threads, at most one thread and an unbounded queue: receive tasks run one at a
        // time in submission order, and the idle thread exits after 30 seconds.
        receiveExecutor = new ThreadPoolExecutor(0, 1, 30L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new WorkerThreadFactory());
        dispatchExecutor = new ScheduledThreadPoolExecutor(0, new ScheduledThreadFactory());
    }

    public static SyncThreadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Synchronized so the executor check-and-recreate and the submit happen together under the
     * manager's lock.
     */
    public final synchronized void execute(ThreadType type, Runnable runnable) {
        ExecutorService executor = getExecutor(type);
        if (executor != null) {
            // submit wraps the task in a Future that is discarded, so an exception thrown by the
            // runnable is captured there and not reported.
            executor.submit(runnable);
        }
    }

    /**
     * Fixed rate with zero initial delay: with intervalSecond 30, the task runs at 0, 30 and 60
     * seconds, and so on. The interval must be positive, or scheduleAtFixedRate throws
     * IllegalArgumentException. Only SYNC_DISPATCH yields a ScheduledExecutorService; SYNC_RECEIVE
     * logs and returns null.
     */
    public final ScheduledFuture schedule(ThreadType type, Runnable runnable, int intervalSecond) {

        ScheduledFuture scheduledFuture = null;
        ExecutorService executor = getExecutor(type);
        if (executor instanceof ScheduledExecutorService) {
            scheduledFuture = ((ScheduledExecutorService)executor)
                    .scheduleAtFixedRate(runnable, 0, intervalSecond, TimeUnit.SECONDS);
        } else {
            SyncLogger.error(StringTable.get(127652), StringTable.get(127653));
        }

        return scheduledFuture;
    }

    private ExecutorService getExecutor(ThreadType type) {

        ExecutorService executor = null;
        if (type == ThreadType.SYNC_RECEIVE) {
            if (receiveExecutor == null || receiveExecutor.isTerminated() || receiveExecutor.isShutdown()) {
                // The replacement is a plain single-thread executor with no idle timeout, so after
                // a recreation the receive thread stays alive.
                receiveExecutor = Executors.newSingleThreadExecutor(new WorkerThreadFactory());
            }
            executor = receiveExecutor;
        } else if (type == ThreadType.SYNC_DISPATCH) {
            if (dispatchExecutor == null || dispatchExecutor.isTerminated() || dispatchExecutor.isShutdown()) {
                dispatchExecutor = Executors.newSingleThreadScheduledExecutor(new ScheduledThreadFactory());
            }
            executor = dispatchExecutor;
        } else {
            SyncLogger.debug(StringTable.get(127651),
                    StringTable.get(127650) + type);
        }

        if (executor == null) {
            // Only a null type reaches here, and each such call gets a new executor that is not
            // stored.
            executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory());
        }

        return executor;
    }

    /**
     * Holder idiom: JVM class initialization creates the instance lazily and exactly once.
     */
    private static final class SingletonHolder {
        public static SyncThreadManager instance = new SyncThreadManager();
    }

    private static final class WorkerThreadFactory implements ThreadFactory {

        @Override
        public final Thread newThread(Runnable runable) {

            Thread newThread = new Thread(runable);

            newThread.setName(StringTable.get(3503) + newThread.getId());
            newThread.setPriority(Thread.NORM_PRIORITY);
            return newThread;
        }
    }

    private static final class ScheduledThreadFactory implements ThreadFactory {

        @Override
        public final Thread newThread(Runnable runable) {

            Thread newThread = new Thread(runable);

            newThread.setName(StringTable.get(3587) + newThread.getId());
            newThread.setPriority(Thread.NORM_PRIORITY);
            return newThread;
        }
    }
}
