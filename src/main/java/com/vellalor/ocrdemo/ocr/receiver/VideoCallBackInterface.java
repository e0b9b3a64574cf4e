package com.vellalor.ocrdemo.ocr.receiver;

/**
 * Told how the scan's video recording ended.
 */
public interface VideoCallBackInterface {
    void videoFinished();

    void videoError();
}
