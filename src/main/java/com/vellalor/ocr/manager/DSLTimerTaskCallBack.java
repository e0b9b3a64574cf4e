package com.vellalor.ocr.manager;

/**
 * Told when the scan's overall time limit is exceeded.
 */
public interface DSLTimerTaskCallBack {
    void exceedResult();
}
