package com.tencent.could.huiyansdk.callback;

/**
 * Called once the frame check is over (done, not needed, or timed out).
 */
public interface ResultCallback {
    void onResult();
}
