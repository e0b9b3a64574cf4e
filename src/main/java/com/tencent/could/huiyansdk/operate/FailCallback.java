package com.tencent.could.huiyansdk.operate;

/**
 * Told when an operation-log upload fails.
 */
public interface FailCallback {
    void onFail(String message);
}
