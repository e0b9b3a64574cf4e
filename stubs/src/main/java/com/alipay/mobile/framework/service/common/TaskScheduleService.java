/* Stand-in for the app framework's task-scheduling service: one executor per schedule type. */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduleService extends CommonService {
    public enum ScheduleType { URGENT_DISPLAY, URGENT, NORMAL, IO, RPC, SYNC, MMS_HTTP, MMS_DJANGO, ORDERED }

    private final Map<ScheduleType, ThreadPoolExecutor> mExecutors = new EnumMap<>(ScheduleType.class);
    private ScheduledExecutorService mScheduled;

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public synchronized ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        ThreadPoolExecutor executor = mExecutors.get(type);
        if (executor == null) {
            executor = type == ScheduleType.ORDERED
                    ? new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), factory(type.name()))
                    : new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), factory(type.name()));
            mExecutors.put(type, executor);
        }
        return executor;
    }

    public synchronized ScheduledExecutorService acquireScheduledExecutor() {
        if (mScheduled == null) mScheduled = Executors.newScheduledThreadPool(1, factory("SCHEDULED"));
        return mScheduled;
    }

    public boolean parallelExecute(Runnable task, String name) {
        acquireExecutor(ScheduleType.NORMAL).execute(task);
        return true;
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, String name, long initialDelay, long period, TimeUnit unit) {
        return acquireScheduledExecutor().scheduleAtFixedRate(task, initialDelay, period, unit);
    }
}
