package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

/**
 * Hands a failure to the entity listener of the running start (startProcessOcrResultEntity), if
 * one is set.
 */
public final class OcrResultDispatcher {
    private static final OcrResultDispatcher INSTANCE = new OcrResultDispatcher();

    private OcrResultDispatcher() {
    }

    public static OcrResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchFailure(String errorCode, String message) {
        ISdkOcrEntityResultListener<?> listener = OcrSDKKit.getInstance().getEntityListener();
        if (listener != null) {
            listener.onProcessFailed(errorCode, message, new OcrProcessResult(null, null));
        }
    }
}
