/* Stand-in for the framework's app-wide disk cache in the app's cache folder. */
package com.alipay.mobile.common.cache.disk.lru;

import com.alipay.mobile.common.cache.disk.DiskCache;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class SecurityLruDiskCache extends DiskCache {
    private static SecurityLruDiskCache sInstance;

    private SecurityLruDiskCache(File dir) {
        super(dir);
    }

    public static synchronized SecurityLruDiskCache getInstance() {
        if (sInstance == null) {
            sInstance = new SecurityLruDiskCache(new File(
                    LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(), "disk_cache"));
            sInstance.open();
        }
        return sInstance;
    }
}
