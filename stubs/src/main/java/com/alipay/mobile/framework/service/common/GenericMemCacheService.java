/* Stand-in for the app framework's in-memory object cache. Used only by the upgrade SDK. */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GenericMemCacheService extends CommonService {
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public Object get(String owner, String key) {
        return cache.get(key);
    }

    public void put(String owner, String group, String key, Object value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
