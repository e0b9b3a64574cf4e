/*
 * Asks the server to unbind the current user from the long link, using the same type-0, command-0
 * packet kind as the init packet. run gates on ConnManager's bound-user flag. sendUserUnbind
 * records a monitoring event and builds a JSON body of two fixed key/value pairs. It then marks
 * the unbind as sent on ConnManager and sends the packet.
 */
package com.alipay.mobile.rome.syncsdk.service.sender;

import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;

import app.scanner.StringTable;

import org.json.JSONObject;

/**
 * Sends an "unbind user" packet when a user is bound, notifies
 * {@link ConnManager#onUserUnBindSended()} and arms the reply check timer.
 */
public final class UserUnbindSender implements Runnable {

    private final ConnManager connManager;

    public UserUnbindSender(ConnManager connManager) {
        this.connManager = connManager;
    }

    @Override
    public void run() {
        // With no bound user there is nothing to unbind, so only a warning is logged.
        if (!connManager.isUserBinded()) {
            LogUtils.w(StringTable.get(129944), StringTable.get(129945));
            return;
        }
        sendUserUnbind();
    }

    private void sendUserUnbind() {
        final String tag = StringTable.get(129933);

        LogUtils.i(tag, StringTable.get(129934));

        final Packet pkt = PacketFactory.createPacket(connManager.getProtocolVersion());
        pkt.setType(0);
        pkt.setCommand(0);

        JSONObject jsonParams = new JSONObject();

        try {
            String ts = String.valueOf(System.currentTimeMillis());
            MonitorSyncLink.monitor(StringTable.get(129935), ts, StringTable.get(129936), StringTable.get(129937),
                    MonitorSyncLink.createNetAppStatMap());

            jsonParams.put(StringTable.get(129938), StringTable.get(129939));
            jsonParams.put(StringTable.get(129940), StringTable.get(129941));

            pkt.setDataString(jsonParams.toString());
            // ConnManager is notified before sendPacket, so it already treats the unbind as sent
            // if the send then throws.
            connManager.onUserUnBindSended();

            long currentTimeMs = System.currentTimeMillis();
            // The unbind reply is tracked through the init-packet fields. The send time is stored
            // as the last init send time, and the same value starts the init reply check timer.
            connManager.setLastSendInitPacketTime(currentTimeMs);
            connManager.getConnection().sendPacket(pkt);

            SyncTimerManager.getInstance()
                    .startInitReplayCheckTimer(currentTimeMs, LongLinkConfig.getPacketReplyTimeout());

        } catch (Exception e) {
            // Failures are only logged; unlike the init sender, no reconnect is scheduled.
            LogUtils.e(tag, StringTable.get(129942) + e + StringTable.get(129943));
        }
    }
}
