package com.tencent.ocr.sdk.common;

/**
 * Where the running capture's outcome goes (OcrSDKKit.ResultCallbackImpl hands it to the app's
 * listener).
 */
public interface OcrResultCallback {
    void onFailed(String errorCode, String message);
}
