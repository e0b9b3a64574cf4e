package com.tencent.could.huiyansdk.callback;

/**
 * Outcome of stopping the video recorder: whether a video was kept, and its path or a reason.
 */
public interface RecordCallback {
    void onResult(boolean result, String video);
}
