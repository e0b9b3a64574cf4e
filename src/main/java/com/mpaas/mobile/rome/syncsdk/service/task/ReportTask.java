/*
 * Sends a command-3 packet with a fixed string-table body, then schedules a keep-alive check
 * stamped with the send time. It runs only while the controller reports isConnecting(). Because
 * the check is scheduled after send(), a send that throws is logged and schedules no check.
 */
package com.mpaas.mobile.rome.syncsdk.service.task;

import com.mpaas.mobile.rome.syncsdk.config.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.service.ScheduledTaskManager;
import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

/**
 * Task for connection keep alive.
 *
 */
public class ReportTask implements Runnable {
    private static final String TAG = ReportTask.class.getSimpleName();
    
    private final SyncServiceController service;
    
    public ReportTask(final SyncServiceController context) {
        this.service = context;
    }
    
    private void doReport() {
        SyncLogger.info(TAG, StringTable.get(118169));

        final Packet packet = PacketFactory.createPacket(service.getTransportType());
        packet.setCommand(3);
        packet.setStatus(0);
        packet.setBodyText(StringTable.get(118170));

        try {
            // The time is taken just before send() and passed to the keep-alive check as its start
            // point.
            final long nowTime = System.currentTimeMillis();
            service.getConnection().send(packet);
            
            //心跳超时检测
            ScheduledTaskManager.getInstance().scheduleKeepAliveCheck(nowTime, ErrorCodes.getTimeoutCode());
            
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(StringTable.get(118171)).append(e).append(StringTable.get(118172)).toString() );
        }
    }

    @Override
    public void run() {
        SyncLogger.debug(TAG, StringTable.get(118173));
        
        // Unlike PingTask's isOnline() test, this task is gated on isConnecting().
        if ( !service.isConnecting() ) {
            SyncLogger.warn(TAG, StringTable.get(118174));
            return ;
        }

        doReport();
    }

}
