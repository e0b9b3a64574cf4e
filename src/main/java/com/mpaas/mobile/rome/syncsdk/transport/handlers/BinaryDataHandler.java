/*
 * Accepts packets whose command is 8 and hands their body bytes to the service callback's
 * onBinaryData. A null or empty body is only logged as an error, and when no callback is
 * registered the data is dropped without a log entry.
 */
package com.mpaas.mobile.rome.syncsdk.transport.handlers;

import app.scanner.StringTable;

import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

public class BinaryDataHandler implements PacketListener {
    private static final String TAG = null;

    static {
        StringTable.init(BinaryDataHandler.class, 3849);
    }

    private final SyncServiceController service;

    public BinaryDataHandler(SyncServiceController service) {
        this.service = service;
    }

    @Override
    public final boolean accepts(Packet message) {
        // Null packets are refused here, and handle relies on this check having passed because it
        // calls methods on the packet without a null test.
        return message != null && message.getCommand() == 8;
    }

    @Override
    public final void handle(Packet message) {
        SyncLogger.debug(TAG, StringTable.decrypt(102577));

        byte[] body = message.getBody();
        if (body != null && body.length > 0) {
            if (service.getCallback() != null) {
                service.getCallback().onBinaryData(body);
            }
        } else {
            SyncLogger.error(TAG, StringTable.decrypt(102578));
        }
    }
}
