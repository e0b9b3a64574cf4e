package com.alipay.mobile.rome.syncservice.sync.register;

import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One app's biz callbacks: where received messages and send results go.
 */
public class SyncRegisterManager {
    private final Map<String, IWalletSyncCallback> bizCallbacks = new ConcurrentHashMap<>();
    private final Map<String, ISyncUpCallback> sendCallbacks = new ConcurrentHashMap<>();

    public void registerBizCallback(String biz, IWalletSyncCallback callback) {
        bizCallbacks.put(biz, callback);
    }

    public void unregisterBizCallback(String biz) {
        bizCallbacks.remove(biz);
    }

    public IWalletSyncCallback getBizCallback(String biz) {
        return biz == null ? null : bizCallbacks.get(biz);
    }

    public void registerSendCallback(String biz, ISyncUpCallback callback) {
        sendCallbacks.put(biz, callback);
    }
}
