package com.vellalor.ocr.manager;

/**
 * Told when the first scan step takes too long.
 */
public interface DSLFirstStateTimerTaskCallBack {
    void overTimeResult();
}
