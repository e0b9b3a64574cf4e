/*
 * Takes type-4 packets off the long link and forwards their payload bytes to the
 * LongLinkServiceManager for the application context; an empty or missing payload is only logged.
 */
package com.alipay.mobile.rome.syncsdk.transport.handshake;

import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

public final class DirectDataHandler implements PacketHandler {
    @Override
    public boolean canHandle(Packet packet) {
        return packet != null && packet.getType() == 4;
    }

    @Override
    public void handle(Packet packet) {
        byte[] data = packet.getData();
        String packetTag = StringTable.get(77167);
        if (data != null && data.length > 0) {
            LogUtils.i(packetTag, StringTable.get(77168) + data.length);
            // getInstance is called for each packet, so this handler keeps no reference to the
            // manager.
            LongLinkServiceManager.getInstance(AppContextHelper.getApplicationContext()).onReceiveDirectData(data);
        } else {
            LogUtils.i(packetTag, StringTable.get(77169));
        }
    }
}
