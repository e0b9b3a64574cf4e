/*
 * Adds a second WorkerGroup for business ids on the VIP whitelist, used only by
 * schedulePeriodTask. The inherited execute still always uses the base group, and the reserved
 * scheduler id still goes to the single-thread scheduler first.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.DispatchVipWhitelistManager;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class VipDispatchPool extends BasicDispatchPool {

    private final WorkerGroup vipPool;

    public VipDispatchPool(int poolSize, String name) {
        super(poolSize, name);
        this.vipPool = new WorkerGroup(poolSize, name + StringTable.get(80849));
    }

    /**
     * Null, empty and non-whitelisted ids use the base group; whitelisted ids get their own
     * threads, so they do not queue behind ordinary tasks.
     */
    private WorkerGroup selectPool(String bizId) {
        if (TextUtils.isEmpty(bizId)) {
            return pool;
        }
        if (!DispatchVipWhitelistManager.getInstance().hasBizVipWhiteList(bizId)) {
            return pool;
        }
        LogUtils.d(StringTable.get(80851), StringTable.get(80850).concat(String.valueOf(bizId)));
        return vipPool;
    }

    @Override
    public ScheduledFuture<?> schedulePeriodTask(String bizId, Runnable cmd, int periodInSeconds) {
        // Repeats the base class monitor call and reserved-id check, since this override replaces
        // them.
        SyncExecutorMonitor m = this.monitor;
        if (m != null) {
            m.onExecute(name, cmd);
        }

        if (StringTable.get(80852).equals(bizId)) {
            String cmdString = String.valueOf(cmd);
            String concat = StringTable.get(80853).concat(cmdString);
            LogUtils.d(StringTable.get(80854), concat);
            return scheduler.scheduleAtFixedRate(cmd, 0L, periodInSeconds, TimeUnit.SECONDS);
        }
        WorkerGroup group = selectPool(bizId);
        return group.scheduleKeyed(bizId, cmd, periodInSeconds);
    }

}
