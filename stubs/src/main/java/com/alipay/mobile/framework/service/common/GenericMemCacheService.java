/* Stand-in for the app framework's in-memory cache service (key -> object). */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GenericMemCacheService extends CommonService {
    private final Map<String, Object> mCache = new ConcurrentHashMap<>();

    public Object get(String owner, String key) {
        return mCache.get(key);
    }

    public void put(String owner, String group, String key, Object value) {
        if (value == null) mCache.remove(key);
        else mCache.put(key, value);
    }

    public Object remove(String key) {
        return mCache.remove(key);
    }
}
