package com.tencent.could.huiyansdk.turing;

/**
 * Receives the frame-check SDK's result for a frame: code 0 with the result data, else the error code.
 */
public interface TuringCallback {
    void onTuringResult(long code, byte[] result);
}
