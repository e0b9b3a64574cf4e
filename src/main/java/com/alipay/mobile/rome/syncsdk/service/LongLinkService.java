package com.alipay.mobile.rome.syncsdk.service;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.service.sender.RawDataSender;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;

/**
 * The long link as LongLinkServiceManager drives it: one ConnManager, connect and disconnect,
 * and the upstream packets.
 */
public final class LongLinkService {
    private static final String TAG = "LongLinkService";
    private static volatile LongLinkService instance;

    private final ConnManager connManager = new ConnManager(AppContextHelper.getApplicationContext());

    public static LongLinkService getInstance() {
        if (instance == null) {
            synchronized (LongLinkService.class) {
                if (instance == null) {
                    instance = new LongLinkService();
                }
            }
        }
        return instance;
    }

    public ConnManager getConnManager() { return connManager; }

    public void setLongLinkNotifier(ILongLinkNotifier notifier) { connManager.setLinkNotifier(notifier); }

    public void connect() { connManager.connect(); }

    /** Drops the link as it stands and connects anew. */
    public void initConnect() { connManager.reconnect(); }

    public void disConnect() { connManager.disconnect(); }

    public boolean isConnected() { return connManager.isConnected(); }

    /** Sync data (type 8) to the server. */
    public void sendPacketUplinkSync(byte[] data) {
        SyncExecuteTask.submit(new RawDataSender(connManager, data));
    }

    /** A JSON message of a topic (type 8, command 1). */
    public void sendPacketUplink(String json) {
        try {
            Packet packet = PacketFactory.createPacket(connManager.getProtocolVersion());
            packet.setType(8);
            packet.setCommand(1);
            packet.setData(json.getBytes("UTF-8"));
            connManager.getConnection().send(packet);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendPacketUplink: " + e);
        }
    }

    /** The user or session changed: bind the new user, or unbind when there is none. */
    public void setUserInfoChanged(String userId, String sessionId) {
        LongLinkAppInfo.getInstance().setUserId(userId);
        LongLinkAppInfo.getInstance().setSessionId(sessionId);
        if (!connManager.isConnected()) {
            return;
        }
        if (userId != null && !userId.isEmpty() && sessionId != null && !sessionId.isEmpty()) {
            connManager.sendBindUerPacket();
        } else {
            connManager.sendUnBindUerPacket();
        }
    }
}
