/*
 * Reacts to a type-1 packet by telling the connection manager that the server asked to disconnect;
 * the packet's contents are not read.
 */
package com.alipay.mobile.rome.syncsdk.transport.handshake;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

public final class ServerDisconnectHandler implements PacketHandler {

    private final ConnManager connManager;

    public ServerDisconnectHandler(ConnManager connManager) {
        this.connManager = connManager;
    }

    @Override
    public boolean canHandle(Packet packet) {
        return packet != null && packet.getType() == 1;
    }

    @Override
    public void handle(Packet packet) {
        LogUtils.d(StringTable.get(76965), StringTable.get(76966));
        // The disconnect work is done by ConnManager; this handler only logs and delegates.
        connManager.disconnectByServerNotify();
    }
}
