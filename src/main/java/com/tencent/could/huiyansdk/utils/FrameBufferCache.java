package com.tencent.could.huiyansdk.utils;

/**
 * Camera frames handed back after use; the check page sets up the cache for each new view.
 */
public class FrameBufferCache {
    public BoundedCache<byte[]> cache;

    public static final class Holder {
        public static final FrameBufferCache INSTANCE = new FrameBufferCache();
    }

    public void recycle(byte[] frame) {
        BoundedCache<byte[]> cache = this.cache;
        if (cache != null) {
            cache.release(frame);
        }
    }
}
