package com.tencent.ocr.sdk.common;

/**
 * Where the capture screen reports a failed OCR (OcrSDKKit.SdkCallback).
 */
public interface OcrCallback {
    void onProcessFailed(String errorCode, String message);
}
