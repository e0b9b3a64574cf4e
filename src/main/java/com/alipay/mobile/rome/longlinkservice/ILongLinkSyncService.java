package com.alipay.mobile.rome.longlinkservice;

import android.os.Bundle;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;

/**
 * The long-link sync service's public calls, as MPaaSLongLinkSyncServiceImpl and the factory's
 * empty service implement them.
 */
public interface ILongLinkSyncService {
    void appToBackground();
    void appToForeground();
    void cancelSendSyncMsg(String biz, String id);
    void cancelSendSyncMsg(String biz, String id, String appName);
    String getBizSyncKey(String userId, String biz);
    String getBizSyncKey(String userId, String biz, String appName);
    boolean getLinkState();
    void initialize(Bundle bundle);
    boolean isConnected();
    ISyncStateCallback.SyncState querySyncState();
    void refreshBiz(String biz);
    void registerBiz(String biz);
    void registerBizCallback(String biz, IWalletSyncCallback callback);
    void registerBizCallback(String biz, String appName, IWalletSyncCallback callback);
    void registerSendCallback(String biz, ISyncUpCallback callback);
    void registerSendCallback(String biz, String appName, ISyncUpCallback callback);
    void registerSyncStateCallback(ISyncStateCallback callback);
    void release(Bundle bundle);
    void reportBizRequest(SyncReportBizRequest request);
    void reportBizRequest(String biz, String key, String version, Long timestamp);
    void reportCmdReceived(SyncCommand command);
    void reportCmdReceived(String userId, String biz, String id);
    void reportCommandHandled(SyncCommand command);
    void reportCommandHandled(String userId, String biz, String id);
    void reportMsgReceived(SyncMessage message);
    void reportMsgReceived(String userId, String biz, String id);
    boolean sendSyncMsg(String userId, String data);
    String sendSyncMsg(SyncUpMessage message);
    String sendSyncMsgNeedCallback(SyncUpMessage message);
    <K> String sendSyncMsgWithResponse(SyncUpMessage message, ISyncUpResp<K> response);
    void setInitInfo(SyncInitInfo initInfo);
    void unregisterBiz(String biz);
    void unregisterBizCallback(String biz);
    void unregisterBizCallback(String biz, String appName);
    void unregisterSyncStateCallback(ISyncStateCallback callback);
    void updateBizSyncKey(UpdateBizSyncKeyVo syncKeyVo);
    void updateBizSyncKey(String userId, String biz, String sKey);
    void updateUserInfo(String userId, String sessionId);
}
