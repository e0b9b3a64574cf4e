/*
 * Handles reset packets (command 1) by logging and asking the service to disconnect. Nothing here
 * reconnects, so any new connection depends on the service or on a scheduled task.
 */
package com.mpaas.mobile.rome.syncsdk.transport.handlers;

import app.scanner.StringTable;

import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

/**
 * reset 指令处理 断开重连
 */

public class ResetHandler implements PacketListener {
    private static final String TAG = null;

    static {
        StringTable.init(ResetHandler.class, 3845);
    }

    private final SyncServiceController service;

    public ResetHandler(SyncServiceController service) {
        this.service = service;
    }

    @Override
    public final boolean accepts(Packet message) {
        // Null packets are refused so that handle never calls methods on a null packet when it is
        // routed through accepts.
        return message != null && message.getCommand() == 1;
    }

    @Override
    public final void handle(Packet message) {
        SyncLogger.debug(TAG, StringTable.decrypt(102917));
        service.disconnect();
    }
}
