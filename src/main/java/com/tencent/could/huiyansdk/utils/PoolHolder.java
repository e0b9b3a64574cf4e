package com.tencent.could.huiyansdk.utils;

/**
 * Work buffers of the video recorder (cropped and converted frames); the check page sets up the
 * pool for each new view.
 */
public class PoolHolder {
    public BoundedCache<byte[]> pool;

    public static final class Holder {
        public static final PoolHolder INSTANCE = new PoolHolder();
    }

    public byte[] acquire() {
        BoundedCache<byte[]> pool = this.pool;
        return pool == null ? null : pool.acquire();
    }
}
