/*
 * Answers server heartbeats of type 3. It records the receive time and reports the round trip
 * since the last send to the link monitor. It replies with a command-1 heartbeat when the incoming
 * command is 0, and in every case restarts the heartbeat timer with the configured keep-alive
 * interval.
 */
package com.alipay.mobile.rome.syncsdk.transport.handshake;

import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;

import app.scanner.StringTable;

import java.util.Map;

public final class HeartbeatHandler implements PacketHandler {

    private final ConnManager connManager;

    public HeartbeatHandler(ConnManager connManager) {
        this.connManager = connManager;
    }

    @Override
    public boolean canHandle(Packet packet) {
        return packet != null && packet.getType() == 3;
    }

    @Override
    public void handle(Packet packet) {
        LogUtils.d(StringTable.get(76618), StringTable.get(76619));
        // 标记最后一次接收到Server回应的心跳的时间
        connManager.setLastRecvHeartBeatTime(System.currentTimeMillis());
        // Time elapsed since this side last sent a heartbeat; for example, sent at 1000 and
        // received at 1250 gives "250".
        String costTime = String.valueOf((System.currentTimeMillis() - connManager.getLastSendHeartBeatTime()));
        String sendTime = String.valueOf(connManager.getLastSendHeartBeatTime());
        String linkType = LinkManager.getImpl().getType().toString();
        Map<String, String> netAppStatMap = MonitorSyncLink.createNetAppStatMap();
        MonitorSyncLink.monitor(StringTable.get(76620), sendTime, costTime, linkType, netAppStatMap);

        // Any other command is still recorded and timed but gets no reply, and the timer restart
        // below runs in both cases.
        if (packet.getCommand() == 0) {
            try {
                // PacketFactory returns null for any version other than 4, so the following
                // setType would throw and the catch below logs it without sending anything.
                Packet heartbeat = PacketFactory.createPacket(connManager.getProtocolVersion());
                heartbeat.setType(3);
                heartbeat.setCommand(1);
                heartbeat.setDataString(StringTable.get(76621));
                connManager.getConnection().send(heartbeat);
            } catch (Exception e) {
                LogUtils.e(StringTable.get(76618),
                        StringTable.get(76622) + e + StringTable.get(76623));
            }
        }
        // 重置心跳定时器
        SyncTimerManager.getInstance().startHeartBeatTimer(LongLinkConfig.getKeepAliveInterval());
    }
}
