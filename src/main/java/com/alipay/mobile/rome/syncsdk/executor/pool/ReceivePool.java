package com.alipay.mobile.rome.syncsdk.executor.pool;

import com.alipay.mobile.rome.syncsdk.executor.ReceiveThreadPool;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;

import java.util.concurrent.ExecutorService;

/**
 * One thread that takes in received data in arrival order.
 */
public final class ReceivePool implements ReceiveThreadPool {
    private final String name;
    private final ExecutorService executor;
    private volatile SyncExecutorMonitor monitor;

    public ReceivePool(String name) {
        this.name = name;
        this.executor = PoolFactory.newSingleThreadPool(name);
    }

    @Override
    public void execute(Runnable cmd) {
        SyncExecutorMonitor m = monitor;
        if (m != null) m.onExecute(name, cmd);
        executor.execute(cmd);
    }

    @Override
    public void setMonitor(SyncExecutorMonitor monitor) {
        this.monitor = monitor;
    }
}
