/* Stand-in for the app framework's disk-cache service (the app-wide disk cache). Used only by the upgrade SDK. */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.cache.disk.lru.SecurityLruDiskCache;
import com.alipay.mobile.framework.service.CommonService;

public class DiskCacheService extends CommonService {
    public byte[] get(String owner, String key) {
        return SecurityLruDiskCache.getInstance().get(owner, key);
    }

    public void put(String owner, String group, String key, byte[] data, long createTime, long period, String type) {
        SecurityLruDiskCache.getInstance().put(owner, group, key, data, createTime, period, type);
    }

    public void remove(String key) {
        SecurityLruDiskCache.getInstance().remove(key);
    }
}
