package com.tencent.ocr.sdk.holder;

import android.graphics.YuvImage;

/**
 * What the recognition controller reports to the capture screen: the framework's init failure
 * (licence), a captured frame, the card check's events and log lines. A listener takes the ones it
 * needs.
 */
public interface CardEventListener {
    default void onNativeInitFailed(int code, String msg) {
    }

    default void onGetFrameBase64(String base64) {
    }

    void logMessage(String tag, String message);

    default void eventCheckPass() {
    }

    default void eventCheckNoPass() {
    }

    default void eventCardNotFound() {
    }

    default void eventTimeoutBegin() {
    }

    default void onEventAutoDetectTimeout() {
    }

    default void sendYouTuFrameYuvImage(YuvImage image) {
    }

    default void sendTouTuErrorMsg(int code, String msg) {
    }

    default void updateUiTips(String tips) {
    }

    default void isRstFail() {
    }

    default void needAskForFocus() {
    }
}
