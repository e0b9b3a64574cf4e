/*
 * Builds an empty packet for a protocol version; only version 4 is supported and gives a PacketV4,
 * while any other version is logged and yields null, which callers must check.
 */
package com.alipay.mobile.rome.syncsdk.transport.packet;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

public final class PacketFactory {

    /**
     * @param version 协议版本
     */
    public static Packet createPacket(int version) {
        Packet packet;
        if (4 == version) {
            packet = new PacketV4();
        } else {
            LogUtils.e(StringTable.get(115688),
                    StringTable.get(115686) + version + StringTable.get(115687));
            packet = null;
        }
        return packet;
    }
}
