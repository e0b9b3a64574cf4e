package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

/**
 * Result of an OCR run as the service's JSON text.
 */
public interface ISDKKitResultListener {
    void onProcessSucceed(String response, OcrProcessResult result);

    void onProcessFailed(String errorCode, String message, OcrProcessResult result);
}
