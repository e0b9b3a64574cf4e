package com.alipay.mobile.rome.syncservice.sync.interceptor;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * Sees each sync message before it is handed to its biz.
 */
public interface SyncDispatchInterceptor {
    void preHandle(SyncMessage message);
}
