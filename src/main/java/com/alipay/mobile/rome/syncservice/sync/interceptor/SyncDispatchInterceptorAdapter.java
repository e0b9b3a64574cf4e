package com.alipay.mobile.rome.syncservice.sync.interceptor;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * An interceptor that lets every message pass; subclasses override what they need.
 */
public abstract class SyncDispatchInterceptorAdapter implements SyncDispatchInterceptor {
    @Override
    public void preHandle(SyncMessage message) {
    }
}
