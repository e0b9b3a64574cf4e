/*
 * Schedules outgoing commands on one ScheduledThreadPoolExecutor and records each future with its
 * command, one map for one-shot delayed commands and one for periodic ones. Those maps let callers
 * ask whether a command is pending and cancel it by the command itself, matched by identity or
 * equals. Each map is guarded by locking on the map. Once a map holds more than 15 entries,
 * finished futures are pruned on later inserts and cancels.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import com.alipay.mobile.rome.syncsdk.executor.SenderThreadPool;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SenderPool implements SenderThreadPool {

    private final ScheduledThreadPoolExecutor scheduledPool;
    /**
     * Keyed by future, so one command scheduled twice has two entries; only futures not yet done
     * count as pending.
     */
    private final HashMap<ScheduledFuture, Runnable> delayedCommands;
    private final HashMap<ScheduledFuture, Runnable> periodCommands;
    private final String name;
    private SyncExecutorMonitor monitor;

    public SenderPool(int poolSize, String name) {
        scheduledPool = PoolFactory.newScheduledPool(poolSize, name);
        delayedCommands = new HashMap<ScheduledFuture, Runnable>();
        periodCommands = new HashMap<ScheduledFuture, Runnable>();
        this.name = PoolFactory.threadNamePrefix(name);
    }

    /**
     * Below 16 entries it returns without scanning; with 16 entries of which 10 are done, six
     * remain. Callers already hold the map's lock, and Java monitors are reentrant, so locking
     * again is harmless.
     */
    private static void purgeDone(HashMap<ScheduledFuture, Runnable> tasks) {
        if (tasks.size() <= 15) {
            return;
        }

        synchronized (tasks) {
            for (Iterator<ScheduledFuture> iterator = tasks.keySet().iterator(); iterator.hasNext(); ) {
                if (iterator.next().isDone()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * True only if a matching command's future is not yet done; a completed or cancelled match is
     * ignored.
     */
    private static boolean containsMatching(HashMap<ScheduledFuture, Runnable> tasks, Runnable cmd) {
        if (tasks.isEmpty()) {
            return false;
        }

        synchronized (tasks) {
            for (Map.Entry<ScheduledFuture, Runnable> entry : tasks.entrySet()) {
                ScheduledFuture future = entry.getKey();
                Runnable command = entry.getValue();
                if ((cmd == command) || command.equals(cmd)) {
                    if (!future.isDone()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean cancel(Runnable cmd) {
        // Both calls run before the results are combined, so a command is cancelled in both maps
        // even when the first already matched.
        boolean customPeriodDry = cancelMatching(periodCommands, cmd);
        boolean customDelayDry = cancelMatching(delayedCommands, cmd);
        return customPeriodDry || customDelayDry;
    }

    @Override
    public void scheduleDelayCommand(Runnable cmd, long delayMs) {
        SyncExecutorMonitor m = monitor;
        if (m != null) {
            m.onExecute(name, cmd);
        }

        // Scheduling precedes the map lock, so a very short delay may finish before the entry is
        // recorded; the entry then just counts as done.
        ScheduledFuture future = scheduledPool.schedule(cmd, delayMs, TimeUnit.MILLISECONDS);
        synchronized (delayedCommands) {
            delayedCommands.put(future, cmd);
            purgeDone(delayedCommands);
        }
    }

    @Override
    public void schedulePeriodCommand(Runnable cmd, long periodTimeMs) {
        SyncExecutorMonitor m = monitor;
        if (m != null) {
            m.onExecute(name, cmd);
        }

        // Runs at once, then every periodTimeMs; the future becomes done only when cancelled or
        // after the command throws.
        ScheduledFuture future = scheduledPool.scheduleAtFixedRate(cmd, 0L, periodTimeMs, TimeUnit.MILLISECONDS);
        synchronized (periodCommands) {
            periodCommands.put(future, cmd);
            purgeDone(periodCommands);
        }
    }

    private static boolean cancelMatching(HashMap<ScheduledFuture, Runnable> tasks, Runnable runnable) {
        if (tasks.isEmpty()) {
            return false;
        }

        // With more than 15 entries, say 16, the loop also drops done entries; with 15 or fewer it
        // only cancels.
        final int threshold = tasks.size() > 15 ? 1 : 0;

        boolean dry = false;

        synchronized (tasks) {
            Set<Map.Entry<ScheduledFuture, Runnable>> entrySet = tasks.entrySet();
            if (threshold != 0) {
                Iterator<Map.Entry<ScheduledFuture, Runnable>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<ScheduledFuture, Runnable> entry = iterator.next();
                    ScheduledFuture key = entry.getKey();
                    Runnable value = entry.getValue();
                    if (!key.isDone() && (runnable == value || value.equals(runnable))) {
                        // cancel(false) lets a run in progress finish; the future is done
                        // afterwards, so the pruning branch removes it immediately.
                        key.cancel(false);
                        dry = true;
                    }
                    if (key.isDone()) {
                        iterator.remove();
                    }
                }
            } else {
                for (Map.Entry<ScheduledFuture, Runnable> entry : entrySet) {
                    ScheduledFuture key = entry.getKey();
                    Runnable value = entry.getValue();
                    if (!key.isDone() && (runnable == value || value.equals(runnable))) {
                        key.cancel(false);
                        dry = true;
                    }
                }
            }
        }
        return dry;
    }

    @Override
    public boolean cancelDelayCommand(Runnable cmd) {
        return cancelMatching(delayedCommands, cmd);
    }

    @Override
    public boolean cancelPeriodCommand(Runnable cmd) {
        return cancelMatching(periodCommands, cmd);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasCommand(Runnable cmd) {
        // Looks only at delayed commands; periodic ones are checked by hasPeriodCommand.
        return containsMatching(delayedCommands, cmd);
    }

    @Override
    public boolean hasPeriodCommand(Runnable cmd) {
        return containsMatching(periodCommands, cmd);
    }

    @Override
    public void setMonitor(SyncExecutorMonitor monitor) {
        this.monitor = monitor;
    }
}
