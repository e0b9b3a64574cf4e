/*
 * Builds the executors used by the pools and gives their threads predictable names. Both builders
 * let core threads time out after 10 idle seconds, so an unused pool keeps no live threads. Their
 * threads come from NamedThreadFactory, named from threadNamePrefix plus a counter.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import androidx.annotation.NonNull;

import app.scanner.StringTable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolFactory {

    /**
     * 生成线程池
     *
     * @param name 线程池名称
     * @return 线程池
     */
    static ThreadPoolExecutor newSingleThreadPool(String name) {
        // At most one thread with an unbounded queue, so tasks run strictly in turn and are never
        // rejected for capacity.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * 生成固定大小线程的ScheduledThreadPoolExecutor
     *
     * @param threadSize 核心线程数
     * @param name       线程池名称
     * @return 线程池
     */

    static ScheduledThreadPoolExecutor newScheduledPool(int threadSize, String name) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(threadSize, new NamedThreadFactory(name));
        // allowCoreThreadTimeOut(true) rejects a keep-alive of zero, so the keep-alive is set
        // first.
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * 线程命名工厂
     */
    private static final class NamedThreadFactory implements ThreadFactory {

        /**
         * 线程计数器，用于命名线程
         */
        private final AtomicInteger counter = new AtomicInteger(1);
        /**
         * 所属线程组
         */
        private final ThreadGroup group;
        /**
         * 线程名前缀
         */
        private final String prefix;

        /**
         * 线程工厂构造，传入池名
         */
        NamedThreadFactory(String threadPoolName) {
            // Threads join the group of the thread that created the pool.
            group = Thread.currentThread().getThreadGroup();
            prefix = threadNamePrefix(threadPoolName);
        }

        /**
         * 执行创建线程的过程
         */
        @Override
        public final Thread newThread(@NonNull Runnable payload) {
            // Names run prefix1, prefix2 and so on per factory; a stack size of 0 leaves it to the
            // platform.
            Thread thread = new Thread(group, payload, prefix + counter.getAndIncrement(), 0);
            // A new Thread inherits daemon status and priority from its creator, so both are
            // reset.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }

    static String threadNamePrefix(String threadPoolName) {
        // String.valueOf turns a null pool name into the text "null" instead of throwing.
        String concat = String.valueOf(threadPoolName);
        return StringTable.get(80898).concat(concat);
    }

}
