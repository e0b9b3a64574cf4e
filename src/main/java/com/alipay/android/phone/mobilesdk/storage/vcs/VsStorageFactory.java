/*
 * Hands out one shared VsStorage per storage directory, caching each VsStorageImpl in a static map
 * keyed by the directory's absolute path.
 */
package com.alipay.android.phone.mobilesdk.storage.vcs;

import android.content.Context;

import app.scanner.StringTable;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VsStorageFactory {

    private static final Map<String, VsStorage> sCache = new ConcurrentHashMap<String, VsStorage>();

    public static VsStorage getStorage(final Context context, final String name) {
        File indexDir = new File(context.getFilesDir(), StringTable.get(13581));
        File storageDir = new File(indexDir, name);
        String key = storageDir.getAbsolutePath();
        VsStorage stg = sCache.get(key);
        if (stg == null) {
            // Checking the map again under the lock stops two racing callers from each creating
            // and storing an instance for the same path.
            synchronized (sCache) {
                stg = sCache.get(key);
                if (stg == null) {
                    stg = new VsStorageImpl(storageDir);
                    sCache.put(key, stg);
                }
            }
        }
        return stg;
    }
}
