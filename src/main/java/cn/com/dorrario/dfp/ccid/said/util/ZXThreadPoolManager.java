/*
 * Holds two shared executors, created once through a holder class that is initialised on first
 * use. One is a scheduled pool with two core threads. The other is a single-thread pool with an
 * unbounded queue, which runs its tasks one after another in submission order. getExecutor and
 * getSingleExecutor both reach the same holder instance, so the first call to either getter
 * creates both pools. The JVM makes that holder initialisation happen once, even across threads.
 * Each pool's thread factory names its threads from the string table and installs a handler that
 * logs the thread name and the exception message.
 */
package cn.com.dorrario.dfp.ccid.said.util;

import cn.com.dorrario.AppLog;

import app.scanner.StringTable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description 线程池
 */
public class ZXThreadPoolManager {

    private ZXThreadPoolManager() {
    }

    /**
     * Numbers the scheduled pool's threads from 1 upward, so the first thread gets suffix 1 and
     * the second gets 2. A thread created later to replace a dead one continues the count rather
     * than reusing a number.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    /**
     * A ScheduledThreadPoolExecutor queues work in an unbounded delay queue and does not grow past
     * its two core threads, so extra tasks wait. Daemon status is not set, so each thread inherits
     * it from the thread that creates it.
     */
    public ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName(StringTable.get(40391) + poolNumber.getAndIncrement());
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // This pool wraps even execute() calls in scheduled future tasks, so an
                    // exception from a task is held in its future and does not arrive here.
                    AppLog.error(StringTable.get(37439) + t.getName() + StringTable.get(37440) + e.getMessage());
                }
            });
            return t;
        }
    });

    /**
     * One core thread plus an unbounded LinkedBlockingQueue means tasks never run in parallel and
     * are not rejected while the pool is running. The 0 ms keep-alive does not affect the core
     * thread.
     */
    public ThreadPoolExecutor singleExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // Every worker of this pool gets the same fixed name, including any replacement
            // worker.
            t.setName(StringTable.get(40304));
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // Tasks passed to execute() that throw reach this handler, and the pool then
                    // starts a new worker. Tasks passed to submit() keep the exception in their
                    // Future instead.
                    AppLog.error(StringTable.get(105113) + t.getName() + StringTable.get(105114) + e.getMessage());
                }
            });
            return t;
        }
    });

    public static ScheduledThreadPoolExecutor getExecutor() {
        return ZXThreadPoolManager.SingletonHolder.instance.executor;
    }

    public static ThreadPoolExecutor getSingleExecutor() {
        return ZXThreadPoolManager.SingletonHolder.instance.singleExecutor;
    }

    /**
     * The instance field is private and the constructor is private, so the getters above are the
     * only way to reach the pools.
     */
    public static class SingletonHolder {
        private static final ZXThreadPoolManager instance = new ZXThreadPoolManager();

        private SingletonHolder() {
        }
    }
}
