/*
 * Contract for a long-link connection. connect2 opens it for a session id, send or sendPacket
 * writes packets, a PacketHandler receives incoming ones, and disconnect and scheduleReconnect
 * cover teardown and retry.
 */
package com.alipay.mobile.rome.syncsdk.connection.socket;

import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.transport.handshake.PacketHandler;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;

public interface Connection {
    boolean isConnected();

    void send(Packet packet);

    default void sendPacket(Packet packet) { send(packet); }

    void setListener(PacketHandler listener);

    void connect2(int sessionId);

    int getSessionId();

    LinkType getLinkType();

    void onNetworkChanged();

    void scheduleReconnect();

    void disconnect();
}
