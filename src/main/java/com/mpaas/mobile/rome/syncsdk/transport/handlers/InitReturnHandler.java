/*
 * Processes the server's init reply (command 0). The body is decoded into an
 * MsyncInitReturnMessage, and the handler stores any positive keep-alive and heart-timeout values
 * and a non-empty cdid. If the server asks for a reconnect delay of 10 to 600 seconds, the handler
 * disconnects and schedules a connect after that delay. Otherwise it advances the service state
 * and fires the callback that matches the new state. The normal path ends by clearing the Session
 * and, for one transport version, scheduling the next connect with the keep-alive time.
 */
package com.mpaas.mobile.rome.syncsdk.transport.handlers;

import android.text.TextUtils;

import app.scanner.StringTable;

import com.mpaas.mobile.rome.syncsdk.config.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.config.Session;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.service.ScheduledTaskManager;
import com.mpaas.mobile.rome.syncsdk.service.SyncCallback;
import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.TransportVersion;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import com.mpaas.msync.server.model.MsyncInitReturnMessage;

/**
 * 初始化返回包
 */

public class InitReturnHandler implements PacketListener {
    private static final String TAG = null;

    static {
        StringTable.init(InitReturnHandler.class, 3853);
    }

    private final SyncServiceController service;

    public InitReturnHandler(SyncServiceController service) {
        this.service = service;
    }

    @Override
    public final boolean accepts(Packet message) {
        return message != null && message.getCommand() == 0;
    }

    @Override
    public final void handle(Packet message) {
        service.setHeartbeatInterval(System.currentTimeMillis());

        MsyncInitReturnMessage content = null;
        String action = null;
        byte[] body = message.getBody();
        // A missing or empty body is not treated as an error: the action falls back to a fixed
        // value and the state still advances below.
        if (body != null && body.length > 0) {
            content = MessageCodec.parseMessage(body, MsyncInitReturnMessage.class);
            // A body that cannot be decoded stops handling before any setting or state changes;
            // only the heartbeat timestamp set above has already happened.
            if (content == null) {
                SyncLogger.error(TAG, StringTable.decrypt(102550));
                return;
            }
            //保存心跳时间
            if (content.keepLiveTime != null && content.keepLiveTime > 0) {
                ErrorCodes.setKeepLiveTime(content.keepLiveTime);
            }
            //心跳超时时间
            if (content.heartTimeOut != null && content.heartTimeOut > 0) {
                ErrorCodes.setHeartTimeout(content.heartTimeOut);
            }
            //保存cdid
            String cdid = content.cdid;
            if (!TextUtils.isEmpty(cdid)) {
                SyncConfig.getInstance().saveCdid(service.getContext(), cdid);
            }
            action = content.action;
            // 跳转建连时间间隔
            if (content.nextConnectItvl != null && content.nextConnectItvl >= 10 && content.nextConnectItvl <= 600) {
                SyncLogger.warn(TAG, StringTable.decrypt(102551) +
                        content.nextConnectItvl + StringTable.decrypt(102549));
                scheduleReconnect(content.nextConnectItvl);
                return;
            }
        } else {
            action = StringTable.decrypt(102552);
        }

        SyncLogger.debug(TAG,
                StringTable.decrypt(102553) + action + StringTable.decrypt(102554) +
                        ErrorCodes.getHeartTimeout() + StringTable.decrypt(102555) +
                        ErrorCodes.getKeepLiveTime() + StringTable.decrypt(102549));
        // The state advances before the callback check, so it moves on even when no callback is
        // registered and the method returns early.
        service.advanceState();

        SyncCallback callback = service.getCallback();
        if (callback == null) {
            SyncLogger.error(TAG, StringTable.decrypt(102556));
            return;
        }
        service.setReconnectInterval(System.currentTimeMillis());

        String userId = SyncConfig.getInstance().getUserId();
        // A state with no case here fires no callback and starts nothing, but still reaches the
        // session clearing below.
        switch (service.getState()) {
            case DEVICE_BINDED: {
                // When the action matches this value, onDeviceBinded is skipped, but
                // authentication still starts if a user id is saved.
                if (!StringTable.decrypt(102557).equals(action)) {
                    callback.onDeviceBinded();
                } else {
                    SyncLogger.debug(TAG, StringTable.decrypt(102558));
                }
                if (!TextUtils.isEmpty(userId)) {
                    service.startAuth();
                }
            }
            break;
            case REGISTERED: {
                callback.onRegistered();
                // With no saved user id, sync starts right away; with one, nothing further is
                // started in this state.
                if (TextUtils.isEmpty(userId)) {
                    service.startSync();
                }
            }
            break;
            case USER_BINDED: {
                callback.onUserBinded();
                if (TextUtils.isEmpty(userId)) {
                    service.startSync();
                }
            }
            break;
        }
        Session.clearSession();
        if (TransportVersion.getVersion().equals(StringTable.decrypt(102559))) {
            ScheduledTaskManager.getInstance().logAndScheduleConnect(ErrorCodes.getKeepLiveTime());
        }
    }

    /**
     * Disconnects first, then schedules the next connect after the given delay in seconds.
     */
    private void scheduleReconnect(long delaySeconds) {
        service.disconnect();
        ScheduledTaskManager.getInstance().logAndScheduleConnect(delaySeconds);
    }
}
