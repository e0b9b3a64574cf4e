package com.alipay.alipaysecuritysdk.common.model;

/** Told how a dispatched dynamic command ended: success and the fetched id or a message. */
public interface DynamicProcessListener {
    void onResult(Boolean success, String message);
}
