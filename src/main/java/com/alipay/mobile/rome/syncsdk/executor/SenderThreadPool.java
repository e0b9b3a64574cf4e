package com.alipay.mobile.rome.syncsdk.executor;

/**
 * The pool that sends: one-off commands, delayed and periodic ones.
 */
public interface SenderThreadPool {
    boolean cancel(Runnable cmd);

    void scheduleDelayCommand(Runnable cmd, long delayMs);

    void schedulePeriodCommand(Runnable cmd, long periodTimeMs);

    boolean cancelDelayCommand(Runnable cmd);

    boolean cancelPeriodCommand(Runnable cmd);

    String getName();

    boolean hasCommand(Runnable cmd);

    boolean hasPeriodCommand(Runnable cmd);

    void setMonitor(SyncExecutorMonitor monitor);
}
