/*
 * Sends the command-0 init packet again while the controller reports that it is syncing. The body
 * is the encoded init message built with a fixed string-table token. The controller is moved with
 * onDisconnected() before sending, and a timeout check is scheduled with the send time. Failures,
 * including encoding errors, are only logged and no retry is scheduled.
 */
package com.mpaas.mobile.rome.syncsdk.service.task;

import com.mpaas.mobile.rome.syncsdk.config.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.service.ScheduledTaskManager;
import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.mpaas.mobile.rome.syncsdk.util.InitMessageFactory;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

/**
 * Task for resending the init packet.
 */
public class UpdateTask implements Runnable {
    private static final String TAG = UpdateTask.class.getSimpleName();

    private final SyncServiceController service;
    
    public UpdateTask(final SyncServiceController context) {
        this.service = context;
    }

    private void doUpdate() {
        SyncLogger.info(TAG, StringTable.get(118392));

        final Packet initPacket = PacketFactory.createPacket(service.getTransportType());
        initPacket.setCommand(0);
        initPacket.setStatus(0);

        try {
            initPacket.setBodyBytes(
                    MessageCodec.encodeMessage(
                            InitMessageFactory.buildInitMessage(service.getContext(), StringTable.get(118393)) ) );
            // The state change comes after encoding succeeds but before send(); if send() throws,
            // the controller stays in the state onDisconnected() set and no timeout check is
            // scheduled.
            service.onDisconnected();
            
            final long nowTime = System.currentTimeMillis();
            service.getConnection().send(initPacket);

            //认证超时检测
            ScheduledTaskManager.getInstance().scheduleTimeoutCheck(nowTime, ErrorCodes.getTimeoutCode());
            
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(StringTable.get(118394)).append(e).append(StringTable.get(118395)).toString() );
        }
    }

    @Override
    public void run() {
        SyncLogger.debug(TAG, StringTable.get(118396));
        
        // Outside the syncing state the task only logs a warning and leaves the controller's state
        // unchanged.
        if ( !service.isSyncing() ) {
            SyncLogger.warn(TAG, StringTable.get(118397));
            return ;
        }

        doUpdate();
    }

}
