/*
 * Fans each incoming packet out to a fixed set of handlers built at construction, all sharing the
 * same ConnManager. It first stamps the last-receive time, then offers the packet to every
 * registered handler whose canHandle accepts it.
 */
package com.alipay.mobile.rome.syncsdk.transport.handshake;

import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PacketDispatcher implements PacketHandler {

    private final ConnManager connManager;
    /**
     * Keyed by the handler object itself, so the map acts as a set; ConcurrentHashMap gives no
     * defined iteration order, so handlers must not rely on running in the order they were
     * registered.
     */
    private final Map<Object, PacketHandler> handlers = new ConcurrentHashMap<>();

    public PacketDispatcher(ConnManager connManager) {
        this.connManager = connManager;
        registerHandlers();
    }

    private void registerHandlers() {
        ServerDisconnectHandler serverDisconnectHandler = new ServerDisconnectHandler(connManager);
        HeartbeatHandler heartbeatHandler = new HeartbeatHandler(connManager);
        LinkDataHandler linkDataHandler = new LinkDataHandler(connManager);
        DirectDataHandler directDataHandler = new DirectDataHandler();
        ReconnectHandler reconnectHandler = new ReconnectHandler(connManager);
        InitReplyHandler initReplyHandler = new InitReplyHandler(connManager);
        LoginTriggerHandler loginTriggerHandler = new LoginTriggerHandler();
        // 注册各处理器对象
        handlers.put(serverDisconnectHandler, serverDisconnectHandler);
        handlers.put(heartbeatHandler, heartbeatHandler);
        handlers.put(linkDataHandler, linkDataHandler);
        handlers.put(directDataHandler, directDataHandler);
        handlers.put(reconnectHandler, reconnectHandler);
        handlers.put(initReplyHandler, initReplyHandler);
        handlers.put(loginTriggerHandler, loginTriggerHandler);
    }

    @Override
    public boolean canHandle(Packet packet) {
        // Accepts any non-null packet and leaves the type checks to the individual handlers.
        return packet != null;
    }

    @Override
    public void handle(Packet packet) {
        // 标记最后一次接收到Server下发的数据包的时间
        connManager.setLastRecvPacketTime(System.currentTimeMillis());
        // 遍历各处理器对象
        for (PacketHandler handler : handlers.values()) {
            // Every matching handler runs, not just the first, so a packet type claimed by two
            // handlers would be processed twice.
            if (handler.canHandle(packet)) {
                handler.handle(packet);
            }
        }
    }
}
