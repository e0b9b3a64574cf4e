/* Stand-in for the app framework's task-scheduling service: one executor per schedule type. */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduleService extends CommonService {
    public enum ScheduleType { URGENT_DISPLAY, URGENT, NORMAL, IO, RPC, SYNC, MMS_HTTP, MMS_DJANGO, ORDERED }

    private final Map<ScheduleType, ExecutorService> mExecutors = new EnumMap<>(ScheduleType.class);
    private ScheduledExecutorService mScheduled;

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public synchronized ExecutorService acquireExecutor(ScheduleType type) {
        ExecutorService executor = mExecutors.get(type);
        if (executor == null) {
            executor = type == ScheduleType.ORDERED ? Executors.newSingleThreadExecutor(factory(type.name()))
                    : Executors.newCachedThreadPool(factory(type.name()));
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
