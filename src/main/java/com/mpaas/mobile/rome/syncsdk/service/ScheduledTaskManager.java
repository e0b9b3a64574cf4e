/*
 * Runs the sync service's delayed work on one shared single-thread scheduler: a delayed connect, a
 * retry connect, a heartbeat, and two interval checks built from one task class. Each schedule
 * call stores its future in a dedicated field, so later calls and cancelAll can cancel it. When a
 * task fires it fetches the controller from LongLinkService, logs and stops if there is none, and
 * otherwise calls connect, startPing or reconnect. Heartbeat, retry and check tasks clear their
 * own field under the manager lock as they start, so the pending checks here only see work that
 * has not begun.
 */
package com.mpaas.mobile.rome.syncsdk.service;

import com.mpaas.mobile.rome.syncsdk.core.Session;
import com.mpaas.mobile.rome.syncsdk.storage.SyncPreferences;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务管理类
 */
public class ScheduledTaskManager {

    // 日志标签，由 StringTable.init 在类初始化时填充
    private static final String TAG = null;

    // 单例模式
    private static volatile ScheduledTaskManager instance;

    // 定时任务线程池
    private static volatile ScheduledExecutorService scheduler;

    static {
        // The string table for this class is initialised before the scheduler is built;
        // ensureScheduler replaces the scheduler later if it is found null, shut down or
        // terminated.
        StringTable.init(ScheduledTaskManager.class, 1750);
        scheduler = Executors.newSingleThreadScheduledExecutor(new SchedulerThreadFactory());
    }

    // 构造方法
    private ScheduledTaskManager() {
    }

    // 重连的定时任务句柄
    private volatile ScheduledFuture<?> retryFuture;

    // 心跳任务的定时任务句柄
    private volatile ScheduledFuture<?> heartbeatFuture;

    // 连接服务器任务的定时任务句柄
    private volatile ScheduledFuture<?> connectFuture;

    // 超时处理的定时任务句柄
    private volatile ScheduledFuture<?> timeoutFuture;

    // 保持连接的定时任务句柄
    private volatile ScheduledFuture<?> keepAliveFuture;

    // 获取定时任务管理类单例对象
    public static synchronized ScheduledTaskManager getInstance() {
        // Synchronized on the class, so two concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new ScheduledTaskManager();
        }
        return instance;
    }

    /**
     * 启动下一次连接服务器操作
     *
     * @param delay 任务执行前的延迟(当前时间后延)时间
     */
    public final synchronized void scheduleConnect(long delay) {
        // The delay is in seconds. The Session scheduled-connect flag is set first, and the
        // controller's checkPreconditions returns false while that flag is set.
        SyncLogger.debug(TAG, StringTable.get(14469).concat(String.valueOf(delay)));

        // 标记存在待执行的定时连接
        Session.setScheduledConnect(true);

        // 清除定时连接任务
        cancelConnect();

        // 创建定时连接任务
        DelayedConnectTask connectTask = new DelayedConnectTask();
        // The previous delayed connect was cancelled just above, so only the newest one stays
        // outstanding.
        connectFuture = scheduler.schedule(connectTask, delay, TimeUnit.SECONDS);
    }

    /**
     * 启动下一个心跳检测操作
     *
     * @param delay 任务执行前的延迟(当前时间后延)时间
     */
    public final synchronized void scheduleHeartbeat(int delay) {
        // Reschedules rather than stacks: an earlier heartbeat that has not finished is cancelled.
        // Example: scheduleHeartbeat(30) and then scheduleHeartbeat(10) one second later leaves a
        // single heartbeat, due about 11 seconds after the first call.
        SyncLogger.info(TAG, StringTable.get(14471) + delay + StringTable.get(14472));

        // 初始化线程池异步任务
        ensureScheduler();

        // 取消上一次心跳任务
        cancelHeartbeat();

        // 定时心跳检查
        HeartbeatTask heartbeatTask = new HeartbeatTask();
        heartbeatFuture = scheduler.schedule(heartbeatTask, delay, TimeUnit.SECONDS);
    }

    /**
     * 启动下一次长连接连接操作
     *
     * @param delay 任务执行前的延迟(当前时间后延)时间
     */
    public final synchronized void scheduleRetry(int delay) {
        // Unlike the other schedule methods, this one keeps an older pending retry instead of
        // replacing it. Example: a retry set for 10 seconds, followed 5 seconds later by
        // scheduleRetry(2), is ignored, and the connect still happens at 10 seconds.
        // RetryConnectTask clears retryFuture as soon as it starts, so a new retry can be
        // scheduled while that run is still executing.
        SyncLogger.info(TAG, StringTable.get(14465) + delay + StringTable.get(14466));

        // 初始化线程池异步任务
        ensureScheduler();

        // 已有未完成的重连任务时忽略本次
        if (retryFuture != null && !retryFuture.isDone() && !retryFuture.isCancelled()) {
            SyncLogger.warn(TAG, StringTable.get(14467) + retryFuture + StringTable.get(14468));
            return;
        }

        // 创建连接服务器任务
        RetryConnectTask retryTask = new RetryConnectTask();
        retryFuture = scheduler.schedule(retryTask, delay, TimeUnit.SECONDS);
    }

    /**
     * 超时检测
     */
    public final synchronized void scheduleTimeoutCheck(long expectedInterval, int delay) {
        // The two check methods differ only in the action string they pass; scheduleTimeout uses
        // that string to choose which handle field holds the task.
        scheduleTimeout(StringTable.get(14470), expectedInterval, delay);
    }

    /**
     * 定时保持连接
     */
    public final synchronized void scheduleKeepAliveCheck(long expectedInterval, int delay) {
        scheduleTimeout(StringTable.get(14475), expectedInterval, delay);
    }

    /**
     * 超时任务
     */
    private final class TimeoutTask implements Runnable {

        // 任务标志
        private String action;

        // 预期任务时间
        private long expectedInterval;

        // 超时任务时间
        private int delay;

        /**
         * After delay seconds, the task compares expectedInterval with the controller's heartbeat
         * or reconnect interval, choosing between them by action.
         */
        public TimeoutTask(String action, long expectedInterval, int delay) {
            this.action = action;
            this.expectedInterval = expectedInterval;
            this.delay = delay;
        }

        @Override
        public final void run() {
            SyncLogger.info(TAG, StringTable.get(23368) + action + StringTable.get(23369) + expectedInterval + StringTable.get(23370) + delay + StringTable.get(23371));

            // 获取长连接服务句柄
            SyncServiceController controller = LongLinkService.getController();
            if (controller == null) {
                SyncLogger.error(TAG, StringTable.get(23372));
                return;
            }

            long clientInterval = 0;
            // The action decides which interval is read and which handle is cleared. The handle is
            // nulled under the manager lock, so isTimeoutPending stops reporting this run once it
            // has begun. An action that matches neither string only logs an error.
            if (StringTable.get(23373).equals(action)) {
                // 心跳间隔
                clientInterval = controller.getHeartbeatInterval();
                synchronized (ScheduledTaskManager.this) {
                    timeoutFuture = null;
                }
            } else if (StringTable.get(23374).equals(action)) {
                // 重连间隔
                clientInterval = controller.getReconnectInterval();
                synchronized (ScheduledTaskManager.this) {
                    keepAliveFuture = null;
                }
            } else {
                SyncLogger.error(TAG, StringTable.get(23379) + action + StringTable.get(23380));
                return;
            }

            // 预期时间大于当前记录的间隔时重新连接
            if (expectedInterval > clientInterval) {
                // Only a strictly greater expected value triggers this. Example: an expected 60
                // against an interval of 30 reconnects, while equal values do nothing. An interval
                // whose setter never ran reads 0, so any positive expected value triggers it.
                SyncLogger.error(TAG, StringTable.get(23375) + action + StringTable.get(23376) + expectedInterval + StringTable.get(23377) + clientInterval + StringTable.get(23378));
                // 会话认证置空
                Session.clear();

                // 重新建立连接
                controller.reconnect();
            }
        }
    }

    /**
     * 设置超时任务
     */
    private synchronized void scheduleTimeout(String action, long expectedInterval, int delay) {
        // Each branch cancels only its own earlier handle before storing the new one. At most one
        // timeout check and one keep-alive check wait at any time, and neither cancels the other.
        // An action that matches neither string schedules nothing.
        SyncLogger.info(TAG, StringTable.get(14453) + action + StringTable.get(14454) + expectedInterval + StringTable.get(14455) + delay + StringTable.get(14456));

        // 初始化线程池异步任务
        ensureScheduler();

        if (StringTable.get(14457).equals(action)) {
            // 取消上一次超时检测任务
            cancelTimeout();

            TimeoutTask timeoutTask = new TimeoutTask(action, expectedInterval, delay);
            this.timeoutFuture = scheduler.schedule(timeoutTask, delay, TimeUnit.SECONDS);
        } else if (StringTable.get(14458).equals(action)) {
            // 取消上一次保持连接任务
            cancelKeepAlive();

            TimeoutTask timeoutTask = new TimeoutTask(action, expectedInterval, delay);
            this.keepAliveFuture = scheduler.schedule(timeoutTask, delay, TimeUnit.SECONDS);
        } else {
            SyncLogger.error(TAG, StringTable.get(14459));
        }
    }

    /**
     * 记录下次连接时间并定时连接
     */
    public final synchronized void logAndScheduleConnect(long delay) {
        // 记录下次连接时间
        SyncPreferences.getInstance().put(LongLinkService.getInstance().getContext(), StringTable.get(14473), Long.toString(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(delay)) + StringTable.get(14474) + Long.toString(delay));

        // The stored value is the current time in milliseconds plus the delay in milliseconds,
        // followed by a separator and the delay. At time 1000 with delay 5 it stores 6000, then 5.
        scheduleConnect(delay);
    }

    /**
     * 判断是否有超时任务
     */
    public final synchronized boolean isTimeoutPending() {
        // True only while a timeout check is waiting. TimeoutTask nulls the field as it starts, so
        // a check that is already running counts as not pending. Keep-alive checks are not
        // considered. The controller's startPing skips pinging while this is true.
        return (timeoutFuture != null && !timeoutFuture.isDone());
    }

    /**
     * 取消所有的定时任务
     */
    public final synchronized void cancelAll() {
        // Cancels all five handles through the private helpers, each of which skips a handle that
        // is null or already done. The fields keep their old futures.
        SyncLogger.debug(TAG, StringTable.get(14476));

        cancelHeartbeat();
        cancelTimeout();
        cancelKeepAlive();
        cancelRetry();
        cancelConnect();
    }

    /**
     * 关闭定时连接服务器任务
     */
    private synchronized void cancelConnect() {
        if (connectFuture != null && !connectFuture.isDone()) {
            // cancel(true) also interrupts a task that is already running, whereas the controller
            // cancels its own tasks with cancel(false).
            connectFuture.cancel(true);
        }
    }

    /**
     * 关闭保持连接任务
     */
    private synchronized void cancelKeepAlive() {
        SyncLogger.debug(TAG, StringTable.get(14463));

        if (keepAliveFuture != null && !keepAliveFuture.isDone()) {
            keepAliveFuture.cancel(true);
        }
    }

    /**
     * 关闭心跳检测任务
     */
    private synchronized void cancelHeartbeat() {
        SyncLogger.debug(TAG, StringTable.get(14461));

        if (heartbeatFuture != null && !heartbeatFuture.isDone()) {
            heartbeatFuture.cancel(true);
        }
    }

    /**
     * 关闭超时检测任务
     */
    private synchronized void cancelTimeout() {
        SyncLogger.debug(TAG, StringTable.get(14462));

        if (timeoutFuture != null && !timeoutFuture.isDone()) {
            timeoutFuture.cancel(true);
        }
    }

    /**
     * 关闭重连任务
     */
    private synchronized void cancelRetry() {
        SyncLogger.debug(TAG, StringTable.get(14460));

        if (retryFuture != null && !retryFuture.isDone()) {
            retryFuture.cancel(true);
        }
    }

    /**
     * 定时连接服务器任务
     */
    private final class DelayedConnectTask implements Runnable {

        @Override
        public final void run() {
            // The scheduled-connect flag is cleared before connect() is called, because the
            // controller's precondition check returns false while the flag is set. If the order
            // were reversed, this connect would be dropped.
            SyncLogger.info(TAG, StringTable.get(21646));

            // 清除定时连接标记
            Session.setScheduledConnect(false);

            // 删除记录的下次连接时间
            SyncPreferences.getInstance().remove(LongLinkService.getInstance().getContext(), StringTable.get(21647));

            // 重新打开通道
            SyncServiceController controller = LongLinkService.getController();
            if (controller == null) {
                SyncLogger.error(TAG, StringTable.get(21648));

                return;
            }

            controller.connect();
        }
    }

    /**
     * 定时心跳检测任务
     */
    private final class HeartbeatTask implements Runnable {

        @Override
        public final void run() {
            // Nulling the handle first means a scheduleHeartbeat call made during this run does
            // not cancel and interrupt it.
            SyncLogger.info(TAG, StringTable.get(21586));

            // 将当前的心跳任务句柄置空
            synchronized (ScheduledTaskManager.this) {
                heartbeatFuture = null;
            }

            // 获取长连接服务句柄
            SyncServiceController controller = LongLinkService.getController();
            if (controller == null) {
                SyncLogger.error(TAG, StringTable.get(21587));

                return;
            }

            // 开始心跳上报
            controller.startPing();
        }
    }

    /**
     * 重连的定时器任务
     */
    private final class RetryConnectTask implements Runnable {

        @Override
        public final void run() {
            // Clearing retryFuture here lets scheduleRetry accept new retries, which its guard
            // would otherwise ignore until this run completes.
            SyncLogger.info(TAG, StringTable.get(21679));

            // 清空重连任务句柄
            synchronized (ScheduledTaskManager.this) {
                retryFuture = null;
            }

            SyncServiceController controller = LongLinkService.getController();
            if (controller == null) {
                SyncLogger.error(TAG, StringTable.get(21680));

                return;
            }

            // 连接服务器
            controller.connect();
        }
    }

    /**
     * 具体执行同步服务定时任务的线程工厂类
     */
    static final class SchedulerThreadFactory implements ThreadFactory {

        /**
         * Each thread gets the same name from the table. Because it is created with new Thread, it
         * takes its daemon flag and priority from the thread that creates it.
         */
        @Override
        public final Thread newThread(Runnable r) {
            // 创建一个线程
            Thread worker = new Thread(r);

            // 设置线程名
            worker.setName(StringTable.get(23416));
            return worker;
        }
    }

    /**
     * 初始化线程池异步任务
     */
    private static synchronized void ensureScheduler() {
        // Tasks already scheduled on a discarded scheduler are not moved to the new one.
        if (scheduler == null || scheduler.isTerminated() || scheduler.isShutdown()) {
            SyncLogger.warn(TAG, StringTable.get(14464));

            scheduler = Executors.newSingleThreadScheduledExecutor(new SchedulerThreadFactory());
        }
    }
}
