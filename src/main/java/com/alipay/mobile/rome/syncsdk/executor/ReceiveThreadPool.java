package com.alipay.mobile.rome.syncsdk.executor;

/**
 * The pool that takes in received data.
 */
public interface ReceiveThreadPool {
    void execute(Runnable cmd);

    void setMonitor(SyncExecutorMonitor monitor);
}
