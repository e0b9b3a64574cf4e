/*
 * Handles heartbeat packets (command 3). The handler first records the arrival time on the
 * service. If the heartbeat has status 0, it answers with a status-1 packet on the same command.
 * Finally it schedules the next connect through ScheduledTaskManager, using the keep-alive time
 * from ErrorCodes, which InitReturnHandler may have set from the init reply.
 */
package com.mpaas.mobile.rome.syncsdk.transport.handlers;

import app.scanner.StringTable;

import com.mpaas.mobile.rome.syncsdk.config.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.service.ScheduledTaskManager;
import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

/**
 * Heartbeat 指令处理 心跳响应
 */

public class HeartbeatHandler implements PacketListener {
    private static final String TAG = null;

    static {
        StringTable.init(HeartbeatHandler.class, 3852);
    }

    private final SyncServiceController service;

    public HeartbeatHandler(SyncServiceController service) {
        this.service = service;
    }

    @Override
    public final boolean accepts(Packet message) {
        return message != null && message.getCommand() == 3;
    }

    @Override
    public final void handle(Packet message) {
        SyncLogger.debug(TAG, StringTable.decrypt(102913));

        // The timestamp is stored before any reply is attempted, so a heartbeat still counts as
        // received even when the send below fails.
        service.setHeartbeatInterval(System.currentTimeMillis());

        if (message.getStatus() == 0) {
            try {
                Packet response = PacketFactory.createPacket(service.getTransportType());
                response.setCommand(3);
                response.setStatus(1);
                response.setBodyText(StringTable.decrypt(102914));

                service.getConnection().send(response);
            } catch (Exception ex) {
                SyncLogger.error(TAG, StringTable.decrypt(102915) + ex + StringTable.decrypt(102916));
            }
        }
        // This runs whether the reply was sent, failed or was never needed, so every handled
        // heartbeat schedules the next connect.
        ScheduledTaskManager.getInstance().logAndScheduleConnect(ErrorCodes.getKeepLiveTime());
    }
}
