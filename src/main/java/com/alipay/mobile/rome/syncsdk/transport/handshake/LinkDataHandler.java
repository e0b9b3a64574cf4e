/*
 * Handles type-8 packets that carry sync data. It flags that data has been accepted, and for a
 * non-empty payload it marks the link CONNECTED and passes the bytes to the connection manager's
 * link notifier.
 */
package com.alipay.mobile.rome.syncsdk.transport.handshake;

import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

public final class LinkDataHandler implements PacketHandler {

    private final ConnManager connManager;

    public LinkDataHandler(ConnManager connManager) {
        this.connManager = connManager;
    }

    @Override
    public boolean canHandle(Packet packet) {
        return packet != null && packet.getType() == 8;
    }

    @Override
    public void handle(Packet packet) {
        LogUtils.d(StringTable.get(76661), StringTable.get(76662));
        byte[] payload = packet.getData();
        // Set before the payload check, so the flag turns true even when the packet carries no
        // data.
        LinkConstants.IS_ACCEPT_DATA = true;

        if (payload != null && payload.length > 0) {
            LinkManager.getImpl().setLinkState(LinkState.CONNECTED);
            // With no notifier registered, the payload is dropped after the link state has already
            // changed to CONNECTED.
            if (connManager.getLinkNotifier() != null) {
                connManager.getLinkNotifier().onReceivedPacketSync(payload);
            }
        } else {
            LogUtils.e(StringTable.get(76661), StringTable.get(76663));
        }
    }
}
