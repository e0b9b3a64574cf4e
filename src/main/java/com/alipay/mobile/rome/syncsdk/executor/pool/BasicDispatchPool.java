/*
 * Routes dispatch commands either to a single-thread scheduler or to a WorkerGroup that keeps
 * commands with the same bizId on one worker thread. One reserved bizId, compared against a table
 * string, selects the scheduler; every other id, null included, goes to the group. Both submit
 * methods report the command to the monitor, when one is set, before submitting it.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.rome.syncsdk.executor.DispatchThreadPools;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BasicDispatchPool implements DispatchThreadPools {

    protected final WorkerGroup pool;
    /**
     * 单线程调度器，处理特定业务的任务
     */
    protected final ScheduledExecutorService scheduler;
    protected final String name;
    protected SyncExecutorMonitor monitor;

    public BasicDispatchPool(int poolSize, String name) {
        this.pool = new WorkerGroup(poolSize, name);
        // One thread only, so commands sent here run one at a time in submission order.
        this.scheduler = PoolFactory.newScheduledPool(1, name + StringTable.get(82898));
        // The prefixed form is what the monitor and getName see.
        this.name = PoolFactory.threadNamePrefix(name);
    }

    @Override
    public void execute(String bizId, Runnable cmd) {
        // Copied to a local so a concurrent setMonitor cannot clear it between the check and the
        // call.
        SyncExecutorMonitor m = monitor;
        if (m != null) {
            m.onExecute(name, cmd);
        }

        // Any submission failure, such as a rejected task, is logged and swallowed, so execute
        // never throws to its caller.
        try {
            if (StringTable.get(82899).equals(bizId)) {
                scheduler.execute(cmd);
                LogUtils.d(StringTable.get(82900), StringTable.get(82901).concat(String.valueOf(cmd)));
            } else {
                pool.executeKeyed(bizId, cmd);
            }
        } catch (Throwable throwable) {
            String msg = new StringBuilder(StringTable.get(82902)).append(throwable.toString()).toString();
            LogCatUtil.warn(StringTable.get(82903), msg);
        }
    }

    @Override
    public ScheduledFuture<?> schedulePeriodTask(String bizId, final Runnable cmd, int periodInSeconds) {
        SyncExecutorMonitor m = monitor;
        if (m != null) {
            m.onExecute(name, cmd);
        }

        if (StringTable.get(82904).equals(bizId)) {
            String cmdString = String.valueOf(cmd);
            String concat = StringTable.get(82905).concat(cmdString);
            LogUtils.d(StringTable.get(82906), concat);
            // Runs at once, then every periodInSeconds; unlike execute, submission errors here
            // reach the caller.
            return scheduler.scheduleAtFixedRate(cmd, 0L, periodInSeconds, TimeUnit.SECONDS);
        }
        return pool.scheduleKeyed(bizId, cmd, periodInSeconds);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setMonitor(SyncExecutorMonitor monitor) {
        this.monitor = monitor;
    }
}
