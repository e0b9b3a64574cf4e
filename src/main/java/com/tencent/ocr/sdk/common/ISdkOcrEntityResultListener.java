package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

/**
 * Result of an OCR run parsed into the given entity type.
 */
public interface ISdkOcrEntityResultListener<T> {
    void onProcessSucceed(T entity, OcrProcessResult result);

    void onProcessFailed(String errorCode, String message, OcrProcessResult result);
}
