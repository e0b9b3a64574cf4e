package com.tencent.ocr.sdk.utils;

/**
 * The pool of the turned-frame buffers BaseHandler.rotateFrame fills.
 */
public final class ByteBufferManager {
    public final BytePool pool = new BytePool();

    public static final class SingletonHolder {
        public static final ByteBufferManager INSTANCE = new ByteBufferManager();
    }

    private ByteBufferManager() {
    }
}
