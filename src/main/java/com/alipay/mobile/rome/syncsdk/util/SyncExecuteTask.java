/*
 * Static facade that routes runnables to the send executor obtained from SyncExecutors. It covers
 * periodic scheduling with a duplicate guard, one-shot delayed submission, presence checks and
 * cancellation. Every call fetches the executor through getImpl() rather than holding a reference.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;

public class SyncExecuteTask {
    /**
     * Only subclasses or same-package code can instantiate; every member is static.
     */
    protected SyncExecuteTask() {

    }

    public static void cancelScheduleTask(Runnable runnable) {
        SyncExecutors.getImpl().getSendExecutor().cancelPeriodCommand(runnable);
    }

    public static boolean hasScheduleRunnable(Runnable r) {
        return SyncExecutors.getImpl().getSendExecutor().hasPeriodCommand(r);
    }

    public static void remove(Runnable r) {
        SyncExecutors.getImpl().getSendExecutor().cancel(r);
    }

    public static void schedule(Runnable r, long delayed) {
        // A runnable that already has a periodic schedule is logged and ignored, so a second
        // schedule call keeps the first period instead of adding another.
        if (hasScheduleRunnable(r)) {
            LogUtils.w(app.scanner.StringTable.get(112771), app.scanner.StringTable.get(112770) + r);
            return;
        }
        SyncExecutors.getImpl().getSendExecutor().schedulePeriodCommand(r, delayed);
    }

    public static void submit(Runnable runnable) {
        // A zero delay reuses the delayed-submission path.
        submitDelayed(runnable, 0);
    }

    public static void submitDelayed(Runnable runnable, long delayMillis) {
        SyncExecutors.getImpl().getSendExecutor().scheduleDelayCommand(runnable, delayMillis);
    }

    public static boolean hasSubmitRunnable(Runnable runnable) {
        boolean result;
        // Any exception from the lookup is logged and reported as false, meaning not submitted.
        try {
            result = SyncExecutors.getImpl().getSendExecutor().hasCommand(runnable);
        } catch (Exception e) {
            LogUtils.e(app.scanner.StringTable.get(112769), app.scanner.StringTable.get(112768) + e);
            result = false;
        }

        return result;
    }
}
