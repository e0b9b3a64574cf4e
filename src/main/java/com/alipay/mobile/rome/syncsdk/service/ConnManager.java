package com.alipay.mobile.rome.syncsdk.service;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.socket.Connection;
import com.alipay.mobile.rome.syncsdk.connection.socket.ConnectionFactory;
import com.alipay.mobile.rome.syncsdk.service.sender.AccountInfoSender;
import com.alipay.mobile.rome.syncsdk.service.sender.InitPacketSender;
import com.alipay.mobile.rome.syncsdk.service.sender.UserUnbindSender;
import com.alipay.mobile.rome.syncsdk.transport.handshake.PacketDispatcher;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

/**
 * Keeps one connection of the long link and walks its handshake: connect, send the init packet,
 * then device bound, registered (device and user) or user bound as the replies come in.
 */
public final class ConnManager {
    private static final String TAG = "ConnManager";
    /** The packet version PacketFactory builds. */
    private static final int PROTOCOL_VERSION = 4;

    private final Context context;
    private volatile Connection connection;
    private volatile ConnStateFsm.State state = ConnStateFsm.State.INIT;
    private volatile ILongLinkNotifier linkNotifier;
    private volatile boolean userBinded;
    private volatile long lastSendInitPacketTime;
    private volatile long lastRecvInitReplyTime;
    private volatile long lastSendHeartBeatTime;
    private volatile long lastRecvHeartBeatTime;
    private volatile long lastRecvPacketTime;
    private int sessionId;
    private int connectGen;

    public ConnManager(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }

    public int getProtocolVersion() { return PROTOCOL_VERSION; }

    public Connection getConnection() { return connection; }

    public void setConnection(Connection connection) { this.connection = connection; }

    public ConnStateFsm.State getCurrState() { return state; }

    public ILongLinkNotifier getLinkNotifier() { return linkNotifier; }

    public void setLinkNotifier(ILongLinkNotifier notifier) { this.linkNotifier = notifier; }

    public boolean isConnected() { return connection != null && connection.isConnected(); }

    public boolean isUserBinded() { return userBinded; }

    /** Opens a connection on the sender thread and sends the init packet when it stands. */
    public synchronized void connect() {
        if (state != ConnStateFsm.State.INIT) {
            LogUtils.d(TAG, "connect: already " + state);
            return;
        }
        state = ConnStateFsm.State.CONNECTING;
        LinkManager.getImpl().setLinkState(LinkState.CONNECTING);
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                openConnection();
            }
        });
    }

    private void openConnection() {
        Connection conn = ConnectionFactory.create(context);
        int gen;
        synchronized (this) {
            gen = connectGen;
        }
        try {
            conn.setListener(new PacketDispatcher(this));
            conn.connect2(++sessionId);
            synchronized (this) {
                if (gen != connectGen || state != ConnStateFsm.State.CONNECTING) {
                    LogUtils.d(TAG, "connect: dropped, state " + state);
                    conn.disconnect();
                    return;
                }
                connection = conn;
                state = ConnStateFsm.State.CONNECTED;
            }
            new InitPacketSender(this).run();
        } catch (Throwable t) {
            LogUtils.e(TAG, "connect failed: " + t);
            conn.disconnect();
            toInitState();
            LinkManager.getImpl().setLinkState(LinkState.CONNECT_FAILED);
            ReconnCtrl.addFailCount();
            conn.scheduleReconnect();
        }
    }

    public synchronized void disconnect() {
        Connection conn = connection;
        connection = null;
        connectGen++;
        toInitState();
        if (conn != null) {
            conn.disconnect();
        }
        SyncTimerManager.getInstance().stopAll();
    }

    /** The server closed the link: no reconnect until something asks for one. */
    public void disconnectByServerNotify() {
        disconnect();
        LinkManager.getImpl().setLinkState(LinkState.NOT_AVAILABLE);
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public synchronized void toInitState() {
        state = ConnStateFsm.State.INIT;
        userBinded = false;
    }

    public void onDeviceBindSended() { state = ConnStateFsm.State.DEVICE_BINDED; }

    /** The init packet carried the user: device and user are registered together. */
    public void onRegisterSended() { state = ConnStateFsm.State.REGISTERED; }

    public void onUserBindSended() { state = ConnStateFsm.State.USER_BINDED; }

    public void onUserUnBindSended() { state = ConnStateFsm.State.DEVICE_BINDED; }

    /** The server accepted what was sent: a user sent with it is bound now. */
    public void onRecvRegisterReply() {
        userBinded = state == ConnStateFsm.State.REGISTERED || state == ConnStateFsm.State.USER_BINDED;
        ReconnCtrl.setConnActionActive();
    }

    public void sendBindUerPacket() {
        onUserBindSended();
        SyncExecuteTask.submit(new AccountInfoSender(this, LongLinkAppInfo.getInstance().getUserId()));
    }

    public void sendUnBindUerPacket() {
        SyncExecuteTask.submit(new UserUnbindSender(this));
    }

    public long getLastSendInitPacketTime() { return lastSendInitPacketTime; }

    public void setLastSendInitPacketTime(long time) { lastSendInitPacketTime = time; }

    public void setLastRecvInitReplyTime(long time) { lastRecvInitReplyTime = time; }

    public long getLastSendHeartBeatTime() { return lastSendHeartBeatTime; }

    public void setLastSendHeartBeatTime(long time) { lastSendHeartBeatTime = time; }

    public void setLastRecvHeartBeatTime(long time) { lastRecvHeartBeatTime = time; }

    public void setLastRecvPacketTime(long time) { lastRecvPacketTime = time; }

    /** A packet came in at or after the given time. */
    boolean hasRecvPacketSince(long time) { return lastRecvPacketTime >= time; }
}
