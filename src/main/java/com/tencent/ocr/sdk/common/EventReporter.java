package com.tencent.ocr.sdk.common;

import android.util.Log;

/**
 * The OCR SDK's event log: upload starts and errors (to Android's log; no report server here).
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void onUploadStart() {
        Log.i("OcrSdk", "upload start");
    }

    public void onError(String errorCode, String message) {
        Log.e("OcrSdk", errorCode + " " + message);
    }
}
