package com.tencent.ocr.sdk.common;

import android.content.Context;

/**
 * State of the running OCR capture, shared by the SDK's screens: the settings and card type of the
 * start (set by OcrSDKKit) and the callback the result goes to. release clears it at the end.
 */
public final class OcrSession {
    public OcrSDKConfig sdkConfig;
    public CustomConfigUi customConfigUi;
    public OcrType ocrType;
    public OcrResultCallback resultCallback;
    public boolean showProgress;
    public Context appContext;

    public static final class Holder {
        public static final OcrSession INSTANCE = new OcrSession();
    }

    private OcrSession() {
    }

    public OcrType getOcrType() {
        return ocrType;
    }

    public OcrType getCurrentOcrType() {
        return ocrType;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void release() {
        resultCallback = null;
        customConfigUi = null;
    }
}
