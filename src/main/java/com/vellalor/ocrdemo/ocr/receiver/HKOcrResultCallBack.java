package com.vellalor.ocrdemo.ocr.receiver;

/**
 * Told how an HK ID scan ended: 10001 video failed, 10002 cancelled, 10003 time exceeded, with
 * the result content when there is one.
 */
public interface HKOcrResultCallBack {
    void result(int type, String content);
}
