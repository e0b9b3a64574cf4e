/*
 * Sends a caller-supplied byte array as a single type-8, command-0 packet over the current
 * connection when run. The array is stored by reference, so changes the caller makes before run
 * executes end up in the packet.
 */
package com.alipay.mobile.rome.syncsdk.service.sender;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

/**
 * Sends raw binary data as a type-8 packet over the current connection.
 * Empty or missing data is ignored.
 */
public final class RawDataSender implements Runnable {

    private final ConnManager connManager;
    private final byte[] payload;

    public RawDataSender(ConnManager connManager, byte[] payload) {
        this.connManager = connManager;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Null or zero-length payloads are dropped silently, without the log line that sendRawData
        // writes.
        if (payload != null && payload.length > 0) {
            sendRawData(payload);
        }
    }

    private void sendRawData(byte[] data) {
        final String tag = StringTable.get(130227);

        LogUtils.i(tag, StringTable.get(130228));

        final Packet pkt = PacketFactory.createPacket(connManager.getProtocolVersion());
        pkt.setType(8);
        pkt.setCommand(0);

        try {
            pkt.setData(data);
            connManager.getConnection().sendPacket(pkt);
        } catch (Exception e) {
            LogUtils.e(tag,
                    StringTable.get(130229) + e + StringTable.get(130230));
        }
    }
}
