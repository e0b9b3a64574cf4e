/*
 * Sends one ping, a command-1 packet with a fixed string-table body, on the current connection
 * while the controller reports online. No timeout check or retry follows, and send failures are
 * only logged.
 */
package com.mpaas.mobile.rome.syncsdk.service.task;

import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

/**
 * Task for ping.
 *
 */
public class PingTask implements Runnable {
    private static final String TAG = PingTask.class.getSimpleName();

    private final SyncServiceController service;
    
    public PingTask(final SyncServiceController context) {
        this.service = context;
    }
    
    private void doPing() {
        SyncLogger.info(TAG, StringTable.get(117112));

        final Packet packet = PacketFactory.createPacket(service.getTransportType());
        packet.setCommand(1);
        packet.setStatus(0);
        packet.setBodyText(StringTable.get(117113));

        try {
            // If the connection has been cleared since run()'s check, the resulting exception is
            // caught and logged here like any other send failure.
            service.getConnection().send(packet);
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(StringTable.get(117114)).append(e).append(StringTable.get(117115)).toString() );
        }
    }

    @Override
    public void run() {
        SyncLogger.debug(TAG, StringTable.get(117116));
        
        // Requires isOnline(), while ReportTask requires isConnecting().
        if ( !service.isOnline() ) {
            SyncLogger.warn(TAG, StringTable.get(117117));
            return ;
        }

        doPing();
    }

}
