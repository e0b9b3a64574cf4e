package com.tencent.ocr.sdk.utils;

import android.hardware.Camera;

/**
 * The cropped-frame buffers of the capture screen, and the preview callback the frames come
 * through (cleared when the screen goes).
 */
public final class FrameBufferPool {
    public Camera.PreviewCallback frameCallback;
    private final BytePool pool = new BytePool();

    public static final class Holder {
        public static final FrameBufferPool INSTANCE = new FrameBufferPool();
    }

    private FrameBufferPool() {
    }

    public byte[] acquire(int size) {
        return pool.acquire(size);
    }

    public void recycle(byte[] frame) {
        pool.release(frame);
    }
}
