package com.alipay.mobile.rome.longlinkservice;

/**
 * Told of the result of an upstream message sent with sendSyncMsgNeedCallback.
 */
public interface ISyncUpCallback {
}
