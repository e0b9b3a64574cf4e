package com.alipay.mobile.rome.syncsdk.executor;

/**
 * Told of each task a sync pool runs.
 */
public interface SyncExecutorMonitor {
    void onExecute(String from, Runnable cmd);
}
