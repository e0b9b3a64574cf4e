/*
 * Supplies the process-wide long-link sync service. The getter caches the object returned by
 * reflectively invoking a static no-argument method declared on MPaaSLongLinkSyncServiceImpl.
 * Until that succeeds, each call tries again and, on failure, returns a shared no-op
 * implementation. The no-op's methods do nothing and return null or false, except isConnected,
 * which returns true. Callers therefore never receive null, but cannot tell from the returned type
 * whether the real service was obtained.
 */
package com.alipay.mobile.rome.longlinkservice;

import android.os.Bundle;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;

import app.scanner.M;

public final class LongLinkSyncServiceFactory {
    /**
     * 缓存的长链接同步服务实例
     */
    public static volatile ILongLinkSyncService iLongLinkSyncService;

    /**
     * 获取长链接同步服务实例
     * <p/>
     * 获取成功后缓存复用；获取失败时返回空实现
     *
     * @return 长链接同步服务实例
     */

    public static final ILongLinkSyncService getLongLinkSyncService() {
        // Fast path once a real service has been cached.
        if (iLongLinkSyncService != null) {
            return iLongLinkSyncService;
        }
        // The lock is the interface's class object, not this factory's.
        synchronized (ILongLinkSyncService.class) {
            // Checked again since another thread may have cached the service while this one
            // waited.
            if (iLongLinkSyncService != null) {
                return iLongLinkSyncService;
            }
            try {
                // 读取静态字段，确保实现类已初始化
                int defaultOpcode = MPaaSLongLinkSyncServiceImpl.DEFAULT_VALUE;
                // For a static method the receiver passed to invoke is ignored; a null result is
                // cached as null, so the next call tries again.
                iLongLinkSyncService = (ILongLinkSyncService) MPaaSLongLinkSyncServiceImpl.class
                        .getDeclaredMethod(M.b(22265)).invoke(MPaaSLongLinkSyncServiceImpl.class);
                return iLongLinkSyncService;
            } catch (Throwable ignore) {
                LogUtils.e(M.b(22266), M.b(22267) + ignore.toString());
            }
        }
        // Reached only when the reflective call failed or gave null.
        return EmptyILongLinkSyncService.getEmptyILongLinkSyncService();
    }

    /**
     * No-op ILongLinkSyncService, created on first request and then shared by every failed lookup.
     */
    static private class EmptyILongLinkSyncService implements ILongLinkSyncService {
        private static EmptyILongLinkSyncService instance;

        public static final EmptyILongLinkSyncService getEmptyILongLinkSyncService() {
            if (instance != null) {
                return instance;
            }

            synchronized (EmptyILongLinkSyncService.class) {
                if (instance != null) {
                    return instance;
                }

                instance = new EmptyILongLinkSyncService();
            }

            return instance;
        }

        @Override
        public void initialize(Bundle bundle) {

        }

        @Override
        public void release(Bundle bundle) {

        }

        @Override
        public void setInitInfo(SyncInitInfo syncInitInfo) {

        }

        @Override
        public boolean isConnected() {
            // Reports connected even though getLinkState below reports false, so callers using
            // these two get different answers from this object.
            return true;
        }

        @Override
        public void registerBiz(String bizType) {

        }

        @Override
        public void unregisterBiz(String bizType) {

        }

        @Override
        public void reportBizRequest(SyncReportBizRequest bizRequest) {

        }

        @Override
        public void reportBizRequest(String bizType, String userId, String syncKey, Long maxSyncReqId) {
        }

        @Override
        public void updateUserInfo(String newUserId, String newUid) {

        }

        @Override
        public String getBizSyncKey(String userId, String bizType) {
            // The key getters return null, so callers must handle a missing sync key.
            return null;
        }

        @Override
        public String getBizSyncKey(String userId, String bizType, String syncKey) {
            return null;
        }

        @Override
        public void updateBizSyncKey(UpdateBizSyncKeyVo updateBizSyncKeyVo) {

        }

        @Override
        public void updateBizSyncKey(String userId, String bizType, String syncKey) {

        }

        @Override
        public void refreshBiz(String bizType) {

        }

        @Override
        public void registerBizCallback(String bizType, IWalletSyncCallback walletSyncCallback) {

        }

        @Override
        public void registerBizCallback(String bizType, String scene, IWalletSyncCallback walletSyncCallback) {

        }

        @Override
        public void unregisterBizCallback(String bizType) {

        }

        @Override
        public void unregisterBizCallback(String bizType, String scene) {

        }

        @Override
        public void registerSyncStateCallback(ISyncStateCallback stateCallback) {

        }

        @Override
        public void unregisterSyncStateCallback(ISyncStateCallback stateCallback) {

        }

        @Override
        public ISyncStateCallback.SyncState querySyncState() {
            // Returns null rather than any SyncState value.
            return null;
        }

        @Override
        public void reportMsgReceived(SyncMessage message) {

        }

        @Override
        public void reportMsgReceived(String bizType, String userId, String msgId) {

        }

        @Override
        public void reportCmdReceived(SyncCommand command) {

        }

        @Override
        public void reportCmdReceived(String bizType, String userId, String cmdId) {

        }

        @Override
        public void reportCommandHandled(SyncCommand command) {

        }

        @Override
        public void reportCommandHandled(String bizType, String userId, String cmdId) {

        }

        @Override
        public void registerSendCallback(String bizType, ISyncUpCallback sendCallback) {

        }

        @Override
        public void registerSendCallback(String bizType, String scene, ISyncUpCallback sendCallback) {

        }

        @Override
        public <K> String sendSyncMsgWithResponse(SyncUpMessage syncUpMessage, ISyncUpResp<K> response) {
            // The send methods that return an id give null, and the boolean one gives false, so
            // nothing is reported as sent.
            return null;
        }

        @Override
        public String sendSyncMsgNeedCallback(SyncUpMessage upMessage) {
            return null;
        }

        @Override
        public boolean sendSyncMsg(String bizType, String userId) {
            return false;
        }

        @Override
        public String sendSyncMsg(SyncUpMessage upMessage) {
            return null;
        }

        @Override
        public void cancelSendSyncMsg(String bizType, String userId, String scene) {

        }

        @Override
        public void cancelSendSyncMsg(String bizType, String userId) {

        }

        @Override
        public boolean getLinkState() {
            // Reports the link as down, the opposite of isConnected above.
            return false;
        }

        @Override
        public void appToForeground() {

        }

        @Override
        public void appToBackground() {

        }
    }

}
