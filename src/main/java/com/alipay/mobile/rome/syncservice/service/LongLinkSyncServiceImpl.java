/*
 * Exposes the LongLinkSyncService API by forwarding each call to the MPaaSLongLinkSyncServiceImpl
 * singleton. Only three methods hold logic of their own. onCreate and onDestroy run initialize and
 * release on a SyncExecuteTask task. onRegionChangeEvent resets or resumes scheduled sync tasks.
 * surviveRegionChange always answers true.
 */
package com.alipay.mobile.rome.syncservice.service;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alipay.mobile.framework.region.RegionChangeParam;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.sync.dispatch.SyncTaskScheduler;

import app.scanner.StringTable;

public class LongLinkSyncServiceImpl extends LongLinkSyncService {
    @Override
    public void cancelSendSyncMsg(String bizType, String uid) {
        // Cancels pending uplink messages by biz type and user, with no message id; the
        // three-argument overload below narrows it to one message.
        MPaaSLongLinkSyncServiceImpl.getInstance().cancelSendSyncMsg(bizType, uid);
    }

    @Override
    public String getBizSyncKey(String bizType, String userId, String sessionId) {
        // This overload also passes a session id; the two-argument form further down omits it.
        return MPaaSLongLinkSyncServiceImpl.getInstance().getBizSyncKey(bizType, userId, sessionId);
    }

    public void onRegionChangeEvent(int eventId, @NonNull RegionChangeParam changeParam) {
        // Despite the @NonNull annotation, a null param is still handled and logged with a
        // placeholder string instead of throwing.
        String logMsg = StringTable.get(28464) + eventId + StringTable.get(28465) + (changeParam != null ? changeParam.toString() : StringTable.get(28466));
        LogUtils.i(StringTable.get(28467), logMsg);

        // Event 1 cancels every scheduled sync task and then resumes them. Event 3 dispatches
        // pending bizs. Any other event id is only logged.
        if (eventId == 1) {
            SyncTaskScheduler.cancelAll();
            // Resume comes after cancelAll, so tasks restart from a cleared schedule instead of
            // running alongside the old ones.
            SyncTaskScheduler.resumeAll();
        } else if (eventId == 3) {
            // Pending bizs are dispatched on the receive executor, so the region-change caller is
            // not blocked.
            SyncExecutors.getImpl().getReceiveExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    SyncTaskScheduler.dispatchPendingBizs();
                }
            });
        }
    }

    @Override
    protected void onCreate(final Bundle env) {
        // Initialisation runs asynchronously, so onCreate returns before the delegate has been
        // initialised.
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                initialize(env);
            }
        });
    }

    @Override
    protected void onDestroy(final Bundle env) {
        // Release is queued the same way, so onDestroy returns before release finishes.
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                release(env);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerBizCallback(final String bizType, final IWalletSyncCallback syncCallback) {
        // Registers a callback by biz type only; the three-argument overload further down also
        // scopes it to a user id.
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBizCallback(bizType, syncCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerSendCallback(final String bizType,
                                     final ISyncUpCallback syncUpCallback) {
        // Registers the uplink-send callback by biz type; a per-user overload follows below.
        MPaaSLongLinkSyncServiceImpl.getInstance().registerSendCallback(bizType, syncUpCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reportBizRequest(final SyncReportBizRequest request) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportBizRequest(request);
    }

    @Override
    public void reportCmdReceived(SyncCommand cmd) {
        // Reports a received command object; the overload further down takes biz type, user id and
        // JSON instead.
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCmdReceived(cmd);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reportCommandHandled(
            final SyncCommand cmd) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCommandHandled(cmd);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reportMsgReceived(String bizType, String userId, String cursor) {
        // Reports receipt with a cursor string; the overload further down takes a whole
        // SyncMessage.
        MPaaSLongLinkSyncServiceImpl.getInstance().reportMsgReceived(bizType, userId, cursor);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean sendSyncMsg(
            String bizType, final String bizData) {
        // Returns the delegate's boolean; the SyncUpMessage overload further down returns a
        // String.
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsg(bizType, bizData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregisterBizCallback(final String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBizCallback(bizType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateBizSyncKey(final UpdateBizSyncKeyVo updateBizSyncKeyVo) {
        // Takes a value object; the overload further down takes biz type, user id and sync key
        // separately.
        MPaaSLongLinkSyncServiceImpl.getInstance().updateBizSyncKey(updateBizSyncKeyVo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelSendSyncMsg(String bizType, String uid, String msgId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().cancelSendSyncMsg(bizType, uid, msgId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBizSyncKey(String bizType, String userId) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().getBizSyncKey(bizType, userId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerBizCallback(final String bizType, final String userId,
                                    final IWalletSyncCallback syncCallback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBizCallback(bizType, userId, syncCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerSendCallback(final String bizType, final String userId,
                                     final ISyncUpCallback syncUpCallback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerSendCallback(bizType, userId, syncUpCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reportBizRequest(String bizType, String userId, String reportBizData, Long createTimestamp) {
        // The creation timestamp is boxed, so callers may pass null; it is forwarded unchanged.
        MPaaSLongLinkSyncServiceImpl.getInstance().reportBizRequest(bizType, userId, reportBizData, createTimestamp);
    }

    @Override
    public void reportCmdReceived(String bizType, String userId, String dataJson) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCmdReceived(bizType, userId, dataJson);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reportCommandHandled(String bizType, String userId,
                                     String dataJson) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCommandHandled(bizType, userId, dataJson);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reportMsgReceived(SyncMessage messages) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportMsgReceived(messages);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String sendSyncMsg(final SyncUpMessage syncMessage) {
        // Returns whatever String the delegate produces for the sent message.
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsg(syncMessage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregisterBizCallback(String bizType, String userId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBizCallback(bizType, userId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateBizSyncKey(String bizType, String userId, String syncKey) {
        MPaaSLongLinkSyncServiceImpl.getInstance().updateBizSyncKey(bizType, userId, syncKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void appToBackground() {
        MPaaSLongLinkSyncServiceImpl.getInstance().appToBackground();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void appToForeground() {
        MPaaSLongLinkSyncServiceImpl.getInstance().appToForeground();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getLinkState() {
        // Returns a boolean from the delegate; querySyncState below gives the full enum state
        // instead.
        return MPaaSLongLinkSyncServiceImpl.getInstance().getLinkState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(final Bundle env) {
        // Called directly by clients, and also from onCreate through the executor.
        MPaaSLongLinkSyncServiceImpl.getInstance().initialize(env);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isConnected() {
        return MPaaSLongLinkSyncServiceImpl.getInstance().isConnected();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ISyncStateCallback.SyncState querySyncState() {
        // Returns the delegate's enum state, which may carry more detail than isConnected.
        return MPaaSLongLinkSyncServiceImpl.getInstance().querySyncState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshBiz(final String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().refreshBiz(bizType);
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public void registerBiz(final String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBiz(bizType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerSyncStateCallback(final ISyncStateCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerSyncStateCallback(callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release(final Bundle env) {
        // Called directly by clients, and also from onDestroy through the executor.
        MPaaSLongLinkSyncServiceImpl.getInstance().release(env);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String sendSyncMsgNeedCallback(final SyncUpMessage syncMessage) {
        // Forwards the message to the delegate's variant that needs a callback, and returns its
        // String result.
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsgNeedCallback(syncMessage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <K> String sendSyncMsgWithResponse(SyncUpMessage syncMessage, ISyncUpResp<K> callback) {
        // The typed response callback is passed through unchanged with the message.
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsgWithResponse(syncMessage, callback);
    }

    @Override
    public void setInitInfo(SyncInitInfo syncInitInfo) {
        MPaaSLongLinkSyncServiceImpl.getInstance().setInitInfo(syncInitInfo);
    }

    public boolean surviveRegionChange(String s, String s1) {
        // Returns true for any pair of arguments, including nulls.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public void unregisterBiz(final String bizType) {
        // Deprecated, like registerBiz; it forwards without any extra handling.
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBiz(bizType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregisterSyncStateCallback(final ISyncStateCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterSyncStateCallback(callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUserInfo(String userId, String ticket) {
        // Forwards the user id and ticket to the delegate without checking either.
        MPaaSLongLinkSyncServiceImpl.getInstance().updateUserInfo(userId, ticket);
    }

}
