/*
 * Holds one process-wide set of thread pools for the sync layer: receive, dispatch, sender, and a
 * VIP dispatch pool built on first request. The dispatch, sender and VIP pools are sized from the
 * device performance level. Every pool gets this object as its monitor, so each submission is
 * reported through onExecute. Callers reach the pools through getImpl, which builds the instance
 * once.
 */
package com.alipay.mobile.rome.syncsdk.executor;

import com.alipay.mobile.rome.syncsdk.executor.pool.BasicDispatchPool;
import com.alipay.mobile.rome.syncsdk.executor.pool.ReceivePool;
import com.alipay.mobile.rome.syncsdk.executor.pool.SenderPool;
import com.alipay.mobile.rome.syncsdk.executor.pool.VipDispatchPool;
import com.alipay.mobile.rome.syncsdk.util.DevicePerformanceUtils;

import app.scanner.StringTable;

/**
 * 线程池统一管理类
 */
public final class SyncExecutors implements SyncExecutorMonitor {

    /**
     * Volatile so the unlocked read in getImpl never sees a partly built instance.
     */
    private static volatile SyncExecutors instance;

    /**
     * vip指令分发线程池，首次使用时创建
     */
    private DispatchThreadPools vipExecutor;
    /**
     * 指令分发线程池
     */
    private final DispatchThreadPools dispatchExecutor;
    /**
     * 通信接收线程池
     */
    private final ReceiveThreadPool receiveExecutor;
    /**
     * 指令发送线程池
     */
    private final SenderThreadPool sendExecutor;

    /**
     * Field initializers run before the constructor body, so poolSize is already set when the
     * pools are built.
     */
    private final int poolSize = resolvePoolSize();

    private SyncExecutors() {
        receiveExecutor = new ReceivePool(StringTable.get(97990));
        dispatchExecutor = new BasicDispatchPool(poolSize, StringTable.get(97991));
        sendExecutor = new SenderPool(poolSize, StringTable.get(97992));

        receiveExecutor.setMonitor(this);
        dispatchExecutor.setMonitor(this);
        sendExecutor.setMonitor(this);
    }

    /**
     * The outer check skips locking once built; the inner check stops two racing threads from each
     * creating an instance.
     */
    public static SyncExecutors getImpl() {
        if (instance == null) {
            synchronized (SyncExecutors.class) {
                if (instance == null) {
                    instance = new SyncExecutors();
                }
            }
        }
        return instance;
    }

    /**
     * @return vip线程池
     */
    public DispatchThreadPools getDispatchExecutorV2() {
        DispatchThreadPools vip = vipExecutor;
        if (vip != null) {
            return vip;
        }

        // The recheck under the lock keeps concurrent first callers from creating two VIP pools.
        synchronized (this) {
            if (vipExecutor != null) {
                return vipExecutor;
            }
            vipExecutor = new VipDispatchPool(poolSize, StringTable.get(97993));
            vipExecutor.setMonitor(this);
        }
        return vipExecutor;
    }

    @Override
    public void onExecute(String from, Runnable cmd) {
        // 空实现，不做任何处理
    }

    /**
     * @return 指令分发线程池
     */
    public DispatchThreadPools getDispatchExecutor() {
        return dispatchExecutor;
    }

    /**
     * @return 通信接收线程池
     */
    public ReceiveThreadPool getReceiveExecutor() {
        return receiveExecutor;
    }

    /**
     * @return 指令发送线程池
     */
    public SenderThreadPool getSendExecutor() {
        return sendExecutor;
    }

    /**
     * HIGH gives 3 threads, MEDIUM 2, and any other level 1.
     */
    private static int resolvePoolSize() {
        switch (DevicePerformanceUtils.getDevicePerformanceLevel()) {
            case HIGH:
                return 3;
            case MEDIUM:
                return 2;
            default:
                return 1;
        }
    }
}
