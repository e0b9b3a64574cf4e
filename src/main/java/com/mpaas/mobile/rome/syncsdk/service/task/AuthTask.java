/*
 * Sends the init message that authenticates an already open connection. run() goes on only while
 * the controller's state is CONNECTED, and doAuth() checks that state again just before sending.
 * The packet uses command 0, and its body is the encoded init message carrying the session access
 * token. When a bind id is configured the controller is moved with onConnecting(), otherwise with
 * onConnected(). After the send, a timeout check stamped with the send time is scheduled. Any
 * Throwable during encoding or sending is logged and turned into a scheduled retry.
 */
package com.mpaas.mobile.rome.syncsdk.service.task;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.config.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.config.Session;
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
 * 该类负责连接认证任务
 */
public class AuthTask implements Runnable {
    private static final String TAG = AuthTask.class.getSimpleName();

    /**
     * Controller shared with the other tasks; it supplies the transport type, the Android context,
     * the connection state and the live connection.
     */
    private final SyncServiceController service;
    
    public AuthTask(final SyncServiceController context) {
        this.service = context;
    }

    private void doAuth() {
        SyncLogger.info(TAG, StringTable.get(118122));
        
        final Packet authPacket = PacketFactory.createPacket(service.getTransportType());

        authPacket.setCommand(0);
        authPacket.setStatus(0);

        try {
            final String accessToken = Session.getAccessToken();
            // A null or empty access token falls back to a fixed string-table value, so the init
            // message is still built with some token.
            final String token = TextUtils.isEmpty(accessToken) ? StringTable.get(118123) : accessToken;
            authPacket.setBodyBytes( MessageCodec.encodeMessage(
                                        InitMessageFactory.buildInitMessage(service.getContext(), token)) );

            // State is checked again because it can change between run()'s check and here; if it
            // is no longer CONNECTED, nothing is sent and no retry is scheduled.
            if (ConnStateFsm.State.CONNECTED == service.getState()) {
                if (!TextUtils.isEmpty(SyncConfig.getInstance().getBindId())) {
                    service.onConnecting();
                }else {
                    //普通认证
                    service.onConnected();
                }
                // Time taken just before send() and handed to the timeout check as its start
                // point.
                final long nowTime = System.currentTimeMillis();
                service.getConnection().send(authPacket);

                //认证超时检测
                ScheduledTaskManager.getInstance().scheduleTimeoutCheck(nowTime, ErrorCodes.getTimeoutCode());
            } else {
                SyncLogger.warn(TAG, StringTable.get(118124));
            }
        } catch (Throwable e) {
            // Throwable is caught, not just Exception, so errors from encoding or sending also end
            // in a retry instead of propagating out of run().
            SyncLogger.error(TAG,
                    new StringBuilder(StringTable.get(118125)).append(e)
                            .append(StringTable.get(118126))
                            .append(e.getMessage()).toString());

            ScheduledTaskManager.getInstance().scheduleRetry(ErrorCodes.getRetryCode());
        }
    }

    @Override
    public void run() {
    	SyncLogger.debug(TAG, StringTable.get(118127));
        
        if (ConnStateFsm.State.CONNECTED != service.getState()) {
            SyncLogger.warn(TAG, StringTable.get(118128));
            return ;
        }

        doAuth();
    }
    
}
