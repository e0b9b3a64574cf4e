package com.alipay.mobile.rome.syncsdk.executor;

import java.util.concurrent.ScheduledFuture;

/**
 * The pools that hand messages to the bizs: one biz's tasks run in order.
 */
public interface DispatchThreadPools {
    void execute(String bizId, Runnable cmd);

    ScheduledFuture<?> schedulePeriodTask(String bizId, Runnable cmd, int periodInSeconds);

    String getName();

    void setMonitor(SyncExecutorMonitor monitor);
}
