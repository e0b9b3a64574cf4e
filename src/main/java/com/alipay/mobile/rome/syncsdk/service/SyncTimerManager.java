package com.alipay.mobile.rome.syncsdk.service;

import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The link's timers (seconds unless named otherwise): heartbeat, delayed reconnect, init reply
 * check, connect timeout, flow control and the SPDY wait.
 */
public final class SyncTimerManager {
    private static final String TAG = "SyncTimerManager";
    private static final SyncTimerManager INSTANCE = new SyncTimerManager();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> heartBeat, delayedConnect, initReplyCheck, connectTimeout, spdyWait;
    private volatile long flowControlUntil;

    public static SyncTimerManager getInstance() { return INSTANCE; }

    private static void cancel(ScheduledFuture<?> future) {
        if (future != null) future.cancel(false);
    }

    private static ConnManager connManager() { return LongLinkService.getInstance().getConnManager(); }

    /** Sends a heartbeat (type 3, command 0) after the interval; each answer starts it again. */
    public synchronized void startHeartBeatTimer(int seconds) {
        cancel(heartBeat);
        heartBeat = timer.schedule(new Runnable() {
            @Override
            public void run() {
                ConnManager manager = connManager();
                try {
                    Packet packet = PacketFactory.createPacket(manager.getProtocolVersion());
                    packet.setType(3);
                    packet.setCommand(0);
                    manager.setLastSendHeartBeatTime(System.currentTimeMillis());
                    manager.getConnection().send(packet);
                    startInitReplayCheckTimer(manager.getLastSendHeartBeatTime(), LongLinkConfig.getPacketReplyTimeout());
                } catch (Exception e) {
                    LogUtils.e(TAG, "heartbeat: " + e);
                    manager.reconnect();
                }
            }
        }, seconds, TimeUnit.SECONDS);
    }

    /** Connects again after the delay, unless flow control holds the link back longer. */
    public synchronized void startDelayedConnectTimer(int seconds) {
        cancel(delayedConnect);
        long delayMillis = Math.max(seconds * 1000L, flowControlUntil - System.currentTimeMillis());
        delayedConnect = timer.schedule(new Runnable() {
            @Override
            public void run() {
                if (!ReconnCtrl.isForceStopped()) connManager().connect();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** No packet received since sentAt within the timeout: the link is dropped and made again. */
    public synchronized void startInitReplayCheckTimer(final long sentAt, int seconds) {
        cancel(initReplyCheck);
        initReplyCheck = timer.schedule(new Runnable() {
            @Override
            public void run() {
                ConnManager manager = connManager();
                if (manager.hasRecvPacketSince(sentAt)) return;
                LogUtils.w(TAG, "no reply since " + sentAt);
                manager.disconnect();
                LinkManager.getImpl().setLinkState(LinkState.CONNECT_FAILED);
                startDelayedConnectTimer(LongLinkConfig.getReconnectInterval());
            }
        }, seconds, TimeUnit.SECONDS);
    }

    public synchronized void startConnectTimeOutTimer() {
        cancel(connectTimeout);
        connectTimeout = timer.schedule(new Runnable() {
            @Override
            public void run() {
                LinkManager.getImpl().setLinkState(LinkState.CONNECT_FAILED);
            }
        }, LongLinkConfig.getPacketReplyTimeout(), TimeUnit.SECONDS);
    }

    public synchronized void stopConnectTimeOutTimer() { cancel(connectTimeout); }

    /** The server asked the client to stay away for the given time. */
    public synchronized void startFlowControl(long millis) {
        flowControlUntil = System.currentTimeMillis() + millis;
        startDelayedConnectTimer(0);
    }

    public synchronized void startSpdyWaitTimer(int seconds) {
        cancel(spdyWait);
        spdyWait = timer.schedule(new Runnable() {
            @Override
            public void run() {
                connManager().reconnect();
            }
        }, seconds, TimeUnit.SECONDS);
    }

    public synchronized boolean isSpdyWaitTimerSubmitted() { return spdyWait != null && !spdyWait.isDone(); }

    public synchronized void stopSpdyWaitTimer() { cancel(spdyWait); }

    /** The link is closed: nothing of it is due any more. */
    public synchronized void stopAll() {
        cancel(heartBeat);
        cancel(delayedConnect);
        cancel(initReplyCheck);
        cancel(connectTimeout);
        cancel(spdyWait);
    }
}
