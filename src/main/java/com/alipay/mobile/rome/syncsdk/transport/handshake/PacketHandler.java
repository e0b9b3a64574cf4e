package com.alipay.mobile.rome.syncsdk.transport.handshake;

import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;

/**
 * Handles the link packets it can handle.
 */
public interface PacketHandler {
    boolean canHandle(Packet packet);

    void handle(Packet packet);
}
