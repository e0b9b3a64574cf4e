/*
 * Drives the sync long connection. Public calls check preconditions and the connection state
 * machine, then submit task objects to one lazily created single-thread executor, so those tasks
 * run one at a time in submission order. Nearly all public methods are synchronized on the
 * controller, and the futures of the main flows are kept so that later calls can cancel them or
 * skip duplicates. Timed retries, heartbeats and checks are delegated to ScheduledTaskManager, and
 * connection changes reach observers as ConnectionEvent objects through a ConnectionEventNotifier.
 * The heartbeat and reconnect intervals stored here are read back by the manager's timeout checks.
 */
package com.mpaas.mobile.rome.syncsdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.mobile.rome.longlinkservice.ConnectionEvent;
import com.mpaas.mobile.rome.syncsdk.core.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.core.Session;
import com.mpaas.mobile.rome.syncsdk.core.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.service.task.AuthTask;
import com.mpaas.mobile.rome.syncsdk.service.task.BindSyncTask;
import com.mpaas.mobile.rome.syncsdk.service.task.ConnectTask;
import com.mpaas.mobile.rome.syncsdk.service.task.DisconnectTask;
import com.mpaas.mobile.rome.syncsdk.service.task.PingTask;
import com.mpaas.mobile.rome.syncsdk.service.task.ReportTask;
import com.mpaas.mobile.rome.syncsdk.service.task.SendDataTask;
import com.mpaas.mobile.rome.syncsdk.service.task.UpdateTask;
import com.mpaas.mobile.rome.syncsdk.transport.connection.BaseConnection;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketConstants;
import com.mpaas.mobile.rome.syncsdk.util.NetworkUtil;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
  * @ClassName: SyncServiceController
  * @Description: 常连搜服控制类，内含连接状态机和线程控制模块
  */
public class SyncServiceController {

    // 日志标签，由 StringTable.init 在类初始化时填充
    private static final String TAG = null;

    static {
        StringTable.init(SyncServiceController.class, 3586);
    }

    // 长连接连接管理类
    private volatile BaseConnection connection;

    // 常连搜通道回调
    private volatile SyncCallback callback;

    // 心跳间隔
    private volatile long heartbeatInterval;

    // 重连间隔
    private volatile long reconnectInterval;

    // 长连接连接类型
    private volatile int transportType;

    // 常连搜状态机
    private volatile ConnStateFsm stateMachine;

    // Android运行环境上下文
    private volatile Context context;

    // 连接事件通知器
    private volatile ConnectionEventNotifier notifier;

    // 执行常连搜不同流程的线程池
    private volatile ExecutorService executor;

    // 连接流程的执行句柄
    private volatile Future<?> connectFuture;

    // 断开连接流程的执行句柄，保存以避免重复断开
    private volatile Future<?> disconnectFuture;

    // 保持连接流程的执行句柄
    private volatile Future<?> keepAliveFuture;

    // 身份认证流程的执行句柄
    private volatile Future<?> authFuture;

    // 心跳上报流程的执行句柄
    private volatile Future<?> pingFuture;

    // 消息同步流程的执行句柄
    private volatile Future<?> syncFuture;

    public final ConnectionEventNotifier getNotifier() {
        // Double-checked creation: the volatile field lets the unlocked read see a fully built
        // notifier, and the second check under the lock stops two threads from each creating one.
        if (notifier != null) {
            return notifier;
        }
        synchronized (this) {
            if (notifier != null) {
                return notifier;
            }
            notifier = new ConnectionEventNotifier();
        }
        return notifier;
    }

    // 持有系统运行环境句柄
    public final Context getContext() {
        return context;
    }

    /**
     * 常连搜构造方法
     *
     * @param context 系统上下文
     */
    public SyncServiceController(Context context) {
        // Both intervals stay 0 until their setters run, and no executor exists until the first
        // submitTask.
        SyncLogger.info(TAG, StringTable.get(14594));
        this.context = context;
        this.stateMachine = new ConnStateFsm();
        this.transportType = PacketConstants.TYPE_DEFAULT;
    }

    /**
     * 重置状态机
     */
    public final synchronized void reset() {
        stateMachine.reset();
    }

    /**
     * 获取当前状态机状态
     *
     * @return 当前状态机状态
     */
    public final synchronized ConnStateFsm.State getState() {
        return stateMachine.getState();
    }

    /**
     * 连接服务器
     */
    public final synchronized void connect() {
        // A connect is dropped when preconditions fail, or when an earlier connect is still queued
        // or running and no disconnect is pending. Example: while a ConnectTask is running,
        // disconnect queues a PingTask and a DisconnectTask. A connect call made then queues
        // another ConnectTask, which the single worker runs after both.
        SyncLogger.debug(TAG, StringTable.get(14612));

        // 检查前置条件
        if (!checkPreconditions()) {
            return;
        }

        // 连接线程仍在执行且没有未完成的断开线程时，忽略本次连接
        if (connectFuture != null && !connectFuture.isDone()) {
            if (disconnectFuture == null || disconnectFuture.isDone()) {
                SyncLogger.warn(TAG, StringTable.get(14613) + connectFuture + StringTable.get(14614));
                return;
            }
        }

        // 提交同步服务连接任务线程
        connectFuture = submitTask(new ConnectTask(SyncServiceController.this));
    }

    /**
     * 清空连接任务句柄
     */
    public final synchronized void clearConnectFuture() {
        // Dropping the handle lets the duplicate check in connect() pass even if the old task has
        // not finished.
        SyncLogger.debug(TAG, StringTable.get(14615));
        this.connectFuture = null;
    }

    /**
     * 断开服务器连接
     *
     * Note: 实际操作通过线程池异步执行
     */
    public final synchronized void disconnect() {
        // cancel(false) below stops only tasks still waiting in the queue; a task that is already
        // running finishes. ScheduledTaskManager.cancelAll runs first, so its pending retry,
        // heartbeat, check and delayed-connect tasks are cancelled before the close is queued.
        SyncLogger.debug(TAG, StringTable.get(14616));

        // 清除所有定时任务
        ScheduledTaskManager.getInstance().cancelAll();

        // 如果存在连接线程，则取消线程
        if (connectFuture != null && !connectFuture.isDone()) {
            connectFuture.cancel(false);
        }

        // 如果存在保持连接线程，则取消线程
        if (keepAliveFuture != null && !keepAliveFuture.isDone()) {
            keepAliveFuture.cancel(false);
        }

        // 如果存在认证线程，则取消线程
        if (authFuture != null && !authFuture.isDone()) {
            authFuture.cancel(false);
        }

        // 如果存在心跳上报线程，则取消线程
        if (pingFuture != null && !pingFuture.isDone()) {
            pingFuture.cancel(false);
        }

        // 如果存在消息同步线程，则取消线程
        if (syncFuture != null && !syncFuture.isDone()) {
            syncFuture.cancel(false);
        }

        // 如果存在断开连接线程，直接返回
        if (disconnectFuture != null && !disconnectFuture.isDone()) {
            SyncLogger.warn(TAG, StringTable.get(14617) + disconnectFuture + StringTable.get(14618));
            return;
        }

        // Queued ahead of the DisconnectTask, so on the single worker it runs before the close;
        // its handle is not stored. Both are skipped when an earlier disconnect is still pending.
        submitTask(new PingTask(SyncServiceController.this));

        // 创建断开连接线程句柄
        disconnectFuture = submitTask(new DisconnectTask(SyncServiceController.this));
    }

    /**
     * 重连服务器
     */
    public final synchronized void reconnect() {
        // Unlike connect(), no duplicate check is made. The ConnectTask is queued behind the close
        // that disconnect() just queued, so the close runs first. If preconditions fail, the
        // disconnect still happens and nothing reconnects.
        SyncLogger.debug(TAG, StringTable.get(14619));

        // 关闭同步服务连接
        disconnect();

        // 检查前置条件
        if (!checkPreconditions()) {
            return;
        }

        // 设置同步服务连接任务线程
        connectFuture = submitTask(new ConnectTask(SyncServiceController.this));
    }

    /**
     * 开始保持连接
     */
    public final synchronized void startKeepAlive() {
        // Runs only while the state machine reports online. The AuthTask future is stored as
        // keepAliveFuture, so disconnect can cancel it.
        SyncLogger.debug(TAG, StringTable.get(14620));

        // 如果当前没有在线，则直接返回
        if (!isOnline()) {
            return;
        }

        // 开启保持连接任务线程
        keepAliveFuture = submitTask(new AuthTask(SyncServiceController.this));
    }

    /**
     * 开始心跳上报
     */
    public final synchronized void startPing() {
        // Skipped when offline or while ScheduledTaskManager has a timeout check waiting. An
        // earlier ReportTask that is still queued is cancelled without an interrupt, so only the
        // latest report waits in the queue.
        SyncLogger.debug(TAG, StringTable.get(14621));

        // 如果当前没有在线，则直接返回
        if (!isOnline()) {
            return;
        }

        // 如果超时任务存在，直接返回，避免重复上报
        if (ScheduledTaskManager.getInstance().isTimeoutPending()) {
            SyncLogger.warn(TAG, StringTable.get(14622));
            return;
        }

        // 如果心跳上报线程存在，则取消正在上报的线程
        if (pingFuture != null && !pingFuture.isDone()) {
            pingFuture.cancel(false);
        }

        // 创建心跳上报线程句柄
        pingFuture = submitTask(new ReportTask(SyncServiceController.this));
    }

    /**
     * 开始身份认证过程
     */
    public final synchronized void startAuth() {
        // When offline, the session is initialised first because checkPreconditions rejects an
        // uninitialised session, and connect() then repeats that check. No BindSyncTask is queued
        // on this path; one is queued only by a call made while online.
        SyncLogger.debug(TAG, StringTable.get(14623));

        // 不在线时先确保会话已初始化，再尝试连接
        if (!isOnline()) {
            if (!Session.isInitialized()) {
                Session.initialize();
            }

            if (!checkPreconditions()) {
                return;
            }

            // 打开常连搜
            connect();
            return;
        }

        authFuture = submitTask(new BindSyncTask(SyncServiceController.this));
    }

    /**
     * 开始消息同步
     */
    public final synchronized void startSync() {
        // Handles the offline case the same way as startAuth, opening the connection instead of
        // queuing an UpdateTask.
        SyncLogger.debug(TAG, StringTable.get(14624));

        // 不在线时先确保会话已初始化，再尝试连接
        if (!isOnline()) {
            if (!Session.isInitialized()) {
                Session.initialize();
            }

            if (!checkPreconditions()) {
                return;
            }

            // 打开常连搜
            connect();
            return;
        }

        // 创建数据更新任务线程句柄
        syncFuture = submitTask(new UpdateTask(SyncServiceController.this));
    }

    /**
     * 服务器是否在线
     *
     * @return true：在线，false：不在线
     */
    public final synchronized boolean isOnline() {
        // The controller lock is reentrant, so send, startPing and the other synchronized methods
        // can call this while already holding it. Each call writes a debug log.
        boolean isOnline = stateMachine.isOnline();
        SyncLogger.debug(TAG, StringTable.get(14625) + isOnline + StringTable.get(14626));
        return isOnline;
    }

    /**
     * 是否正在连接中
     *
     * @return true：正在连接中，false：没有正在连接中
     */
    public final synchronized boolean isConnecting() {
        boolean isConnecting = stateMachine.isConnecting();
        SyncLogger.debug(TAG, StringTable.get(14627) + isConnecting + StringTable.get(14628));
        return isConnecting;
    }

    /**
     * 是否正在更新同步消息
     *
     * @return true：正在同步中，false：没有正在同步中
     */
    public final synchronized boolean isSyncing() {
        boolean isSyncing = stateMachine.isSyncing();
        SyncLogger.debug(TAG, StringTable.get(14629) + isSyncing + StringTable.get(14630));
        return isSyncing;
    }

    /**
     * 移动到下一个状态机状态
     */
    public final synchronized void advanceState() {
        // Any exception from the state machine tears the connection down: cancelAll, then
        // disconnect (which calls cancelAll again), then a retry after ErrorCodes.getRetryDelay()
        // seconds. The retry has to be scheduled last, because either cancelAll would cancel it.
        try {
            // 跳到下一个状态
            stateMachine.moveToNext();

            // 进入同步状态时通知会话
            if (stateMachine.isSyncing()) {
                Session.markSyncing(StringTable.get(14631));
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(14632) + e + StringTable.get(14633));

            // 清除同步服务定时任务
            ScheduledTaskManager.getInstance().cancelAll();

            // 断开同步服务连接
            disconnect();

            // 启动同步服务定时重试任务
            ScheduledTaskManager.getInstance().scheduleRetry(ErrorCodes.getRetryDelay());
        }
    }

    /**
     * 通知当前同步服务正在连接
     */
    public final synchronized void notifyConnecting() {
        SyncLogger.info(TAG, StringTable.get(14634));
        // Observable delivers synchronously, so observers run on the calling thread while the
        // controller lock is held.
        getNotifier().notifyObservers(new ConnectionEvent(ConnectionEvent.Type.Connecting));
    }

    /**
     * 通知当前同步服务连接已断开
     */
    public final synchronized void notifyDisconnected() {
        SyncLogger.info(TAG, StringTable.get(14635));
        getNotifier().notifyObservers(new ConnectionEvent(ConnectionEvent.Type.Disconnected));
    }

    /**
     * 同步服务正在连接，通知状态机
     */
    public final synchronized void onConnecting() {
        stateMachine.onConnecting();
    }

    /**
     * 同步服务连接成功，通知状态机
     */
    public final synchronized void onConnected() {
        stateMachine.onConnected();
    }

    /**
     * 同步服务正在关闭，通知状态机
     */
    public final synchronized void onDisconnecting() {
        stateMachine.onDisconnecting();
    }

    /**
     * 同步服务关闭，通知状态机
     */
    public final synchronized void onDisconnected() {
        stateMachine.onDisconnected();
    }

    /**
     * 发送数据到服务端
     *
     * @param bytes 需要发送的二进制数据
     */
    public final synchronized void send(byte[] bytes) {
        // When offline, the bytes are neither queued nor kept. After the session is initialised
        // and preconditions pass, only a retry connect is scheduled, and scheduleRetry ignores it
        // if a retry is already pending. When online, the SendDataTask's handle is not stored, so
        // disconnect cannot cancel it.
        if (!isOnline()) {
            SyncLogger.warn(TAG, StringTable.get(14606));

            // 不在线时先确保会话已初始化，再设置重试
            if (!Session.isInitialized()) {
                Session.initialize();
            }

            if (!checkPreconditions()) {
                return;
            }

            ScheduledTaskManager.getInstance().scheduleRetry(ErrorCodes.getRetryDelay());
            return;
        }

        // 创建同步服务发送数据线程句柄
        submitTask(new SendDataTask(SyncServiceController.this, bytes));
    }

    /**
     * 常连搜连接成功，记录日志并通知观察者
     */
    public final synchronized void onConnectSuccess(long duration) {
        // The state machine is updated before logging and before observers are told. The duration
        // goes into the behaviour map as a string and to observers as a Long.
        stateMachine.onConnectSuccess();
        SyncLogger.info(TAG, StringTable.get(14607));
        Map<String, String> extMap = new HashMap<>();
        extMap.put(StringTable.get(14608), StringTable.get(14609));
        extMap.put(StringTable.get(14610), Long.toString(duration));
        LoggerFactory.getMpaasLogger().behavior(StringTable.get(14611), BizType.SYNC, extMap);

        // 通知结果监听者，请求成功
        getNotifier().notifyObservers(new ConnectionEvent(ConnectionEvent.Type.Connected, Long.valueOf(duration)));
    }

    /**
     * 记录长连接重连时间
     */
    public final synchronized void setReconnectInterval(long interval) {
        reconnectInterval = interval;
    }

    /**
     * 持有具体的常连搜连接实例
     */
    public final synchronized void setConnection(BaseConnection connection) {
        SyncLogger.debug(TAG, StringTable.get(14600));
        this.connection = connection;
    }

    /**
     * 持有常连搜消息处理回调
     */
    public final synchronized void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置心跳间隔
     */
    public final synchronized void setHeartbeatInterval(long interval) {
        heartbeatInterval = interval;
    }

    /**
     * 连接失败时记录日志并通知观察者
     */
    public final synchronized void onConnectFailed(String error) {
        // Leaves the state machine unchanged and only logs and notifies observers with
        // ConnectFailed and the error text.
        SyncLogger.info(TAG, StringTable.get(14601));
        Map<String, String> extMap = new HashMap<>();
        extMap.put(StringTable.get(14602), StringTable.get(14603));
        extMap.put(StringTable.get(14604), error);
        LoggerFactory.getMpaasLogger().behavior(StringTable.get(14605), BizType.SYNC, extMap);

        // 通知结果监听者，请求失败
        getNotifier().notifyObservers(new ConnectionEvent(ConnectionEvent.Type.ConnectFailed, error));
    }

    /**
     * 建立连接前，检测前置条件：
     * 1. 同步ID与服务地址均不为空
     * 2. 没有待执行的定时连接
     * 3. 会话已初始化
     * 4. 网络连接正常
     * 满足以上条件，返回true，否则返回false
     */
    private boolean checkPreconditions() {
        // Checks run in a fixed order, and the first failure returns false with its own warning:
        // config values, then a pending delayed connect, then the session, then the network.
        // Example: with no network and a delayed connect pending, only the scheduled-connect
        // warning is logged. Every caller is synchronized, so this runs under the controller lock.
        SyncLogger.debug(TAG, StringTable.get(14595));

        if (TextUtils.isEmpty(SyncConfig.getInstance().getSyncId()) ||
                TextUtils.isEmpty(SyncConfig.getInstance().getSyncAddress())) {
            SyncLogger.warn(TAG, StringTable.get(14599));
            return false;
        }

        if (Session.isScheduledConnect()) {
            SyncLogger.warn(TAG, StringTable.get(14596));
            return false;
        }

        if (!Session.isInitialized()) {
            SyncLogger.warn(TAG, StringTable.get(14597));
            return false;
        }

        // 如果没有网络连接，返回false
        if (!hasNetwork()) {
            SyncLogger.warn(TAG, StringTable.get(14598));
            return false;
        }

        return true;
    }

    /**
     * 向线程池提交任务线程并获取句柄
     *
     * @param task 需要处理的线程
     */
    private Future<?> submitTask(Runnable task) {
        // Creates the executor on first use, and again if it has been shut down. Its one daemon
        // worker runs tasks strictly one after another and does not hold the JVM open. The handle
        // fields store the Future returned here.
        if (this.executor == null || this.executor.isTerminated() || this.executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    Thread worker = new Thread(r, StringTable.get(95809));
                    worker.setDaemon(true);
                    return worker;
                }
            });
        }

        return executor.submit(task);
    }

    /**
     * 是否连接网络
     *
     * @return true：已连接网络，false：未连接网络
     */
    private boolean hasNetwork() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /*
     * Getters
     */

    // 获取具体的常连隧道连接
    public final synchronized BaseConnection getConnection() {
        return this.connection;
    }

    // 获取常连搜消息处理回调
    public final synchronized SyncCallback getCallback() {
        return this.callback;
    }

    public final synchronized int getTransportType() {
        // Set only in the constructor, to PacketConstants.TYPE_DEFAULT; no method here changes it.
        return transportType;
    }

    // 获取心跳间隔
    public final synchronized long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    // 获取重连间隔
    public final synchronized long getReconnectInterval() {
        return reconnectInterval;
    }
}
