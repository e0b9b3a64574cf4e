/*
 * Stand-in for the app framework's disk cache service: one file per key under the app's cache
 * folder, holding the time it was written and how long (seconds) it stays valid.
 */
package com.alipay.mobile.framework.service.common;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.framework.service.CommonService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCacheService extends CommonService {
    private final File mDir;

    public DiskCacheService(Context context) {
        mDir = new File(context.getCacheDir(), "disk_cache");
    }

    private File file(String key) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(mDir, String.format("%064x", new BigInteger(1, d)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void put(String owner, String group, String key, byte[] data, long createTime, long period, String contentType) {
        mDir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(createTime);
            out.writeLong(period);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            Log.w("DiskCacheService", "can't write " + key, e);
        }
    }

    /** The stored bytes, or null when missing or expired. */
    public synchronized byte[] get(String owner, String key) {
        File f = file(key);
        if (!f.isFile()) return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            long createTime = in.readLong();
            long period = in.readLong();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            if (period > 0 && System.currentTimeMillis() > createTime + period * 1000L) {
                f.delete();
                return null;
            }
            return data;
        } catch (IOException e) {
            Log.w("DiskCacheService", "can't read " + key, e);
            return null;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
