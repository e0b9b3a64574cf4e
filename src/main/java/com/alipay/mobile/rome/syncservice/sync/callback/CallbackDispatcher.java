package com.alipay.mobile.rome.syncservice.sync.callback;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgHelper;
import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManagerFactory;

/**
 * Hands a pushed message straight to its biz's callback, without the dispatch queue.
 */
public final class CallbackDispatcher {
    private static final String TAG = "CallbackDispatcher";

    public static void pushToCallback(SyncMsgDbModel model) {
        SyncMessage message = SyncMsgHelper.packetToSyncMsg(model);
        ISyncCallback callback = SyncRegisterManagerFactory.getSyncRegisterManager(model.appName).getBizCallback(model.biz);
        if (message == null || callback == null) {
            LogUtils.w(TAG, "no callback for " + model.biz);
            return;
        }
        callback.onReceiveMessage(message);
    }
}
