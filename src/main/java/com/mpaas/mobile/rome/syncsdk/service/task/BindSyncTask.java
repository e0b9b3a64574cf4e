package com.mpaas.mobile.rome.syncsdk.service.task;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.config.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.service.ConnStateFsm;
import com.mpaas.mobile.rome.syncsdk.service.ScheduledTaskManager;
import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.mpaas.mobile.rome.syncsdk.util.InitMessageFactory;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

/**
 * Task for device bind.
 *
 */
public class BindSyncTask implements Runnable {
    private static final String TAG = BindSyncTask.class.getSimpleName();

    private final SyncServiceController service;
    
    public BindSyncTask(final SyncServiceController context) {
        this.service = context;
    }

    private void doSync() {
        SyncLogger.info(TAG, StringTable.get(117166));

        final Packet initPacket = PacketFactory.createPacket(service.getTransportType());
        initPacket.setCommand(0);
        initPacket.setStatus(0);

        // A missing bind id aborts before any encoding, and the packet created above is dropped.
        if (TextUtils.isEmpty(SyncConfig.getInstance().getBindId())) {
            SyncLogger.warn(TAG, StringTable.get(117167));
            return;
        }
        // Encoding sits outside the try, so an exception thrown here propagates out of run()
        // instead of being logged.
        initPacket.setBodyBytes(MessageCodec.encodeMessage(
                    InitMessageFactory.buildInitMessage(service.getContext(), StringTable.get(117168))));

        try {
            // This second state check covers a state change that happens after run()'s check.
            if (ConnStateFsm.State.DEVICE_BINDED == service.getState()){
                service.onDisconnecting();

                final long nowTime = System.currentTimeMillis();
                service.getConnection().send(initPacket);

                //认证超时检测
                ScheduledTaskManager.getInstance().scheduleTimeoutCheck(nowTime, ErrorCodes.getTimeoutCode());

            }else {
                SyncLogger.warn(TAG, StringTable.get(117169));
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(StringTable.get(117170)).append(e).append(StringTable.get(117171)).toString() );
        }
    }

    @Override
    public void run() {
        SyncLogger.debug(TAG, StringTable.get(117172));
        
        if ( ConnStateFsm.State.DEVICE_BINDED != service.getState() ) {
            SyncLogger.warn(TAG, StringTable.get(117173));
            return ;
        }

        doSync();
    }

}
