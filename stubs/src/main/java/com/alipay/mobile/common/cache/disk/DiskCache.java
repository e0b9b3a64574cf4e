/* Stand-in for the framework's disk cache: one file per key under the cache folder. */
package com.alipay.mobile.common.cache.disk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DiskCache {
    private final File dir;

    public DiskCache(File dir) {
        this.dir = dir;
    }

    public void open() {
        dir.mkdirs();
    }

    public void close() {
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    public void put(String owner, String group, String key, byte[] data, long createTime, long period, String type) {
        try {
            Files.write(file(key).toPath(), data);
        } catch (IOException e) {
            throw new CacheException(e.getMessage());
        }
    }

    public byte[] get(String owner, String key) {
        try {
            File f = file(key);
            return f.exists() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void remove(String key) {
        file(key).delete();
    }
}
