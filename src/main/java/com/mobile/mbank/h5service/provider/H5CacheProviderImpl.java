/*
 * Keeps an in-memory URL-to-text cache for the H5 container, backed by an Android LruCache, so its
 * contents live only as long as this instance. Size is counted in characters and capped at 1024 *
 * 1024 * 2 = 2,097,152. When a put goes over the cap, the least recently used entries are evicted.
 */
package com.mobile.mbank.h5service.provider;

import android.text.TextUtils;
import android.util.LruCache;

import com.alipay.mobile.nebula.provider.H5CacheProvider;

import app.scanner.StringTable;

public class H5CacheProviderImpl implements H5CacheProvider {
    private final LruCache<String, String> cache = new LruCache<String, String>(1024 * 1024 * 2) {
        @Override
        protected int sizeOf(String key, String value) {
            // An empty value counts as zero, but set rejects empty data, so stored entries always
            // count their full length.
            return !TextUtils.isEmpty(value) ? value.length() : 0;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
        }
    };

    @Override
    public String remove(String url) {
        if (TextUtils.isEmpty(url)) {
            // For an empty or null URL the cache is not touched, and a table string is returned
            // instead of a cached value.
            return StringTable.get(63234);
        }

        // The value is read before the removal so it can be returned; the result is null when the
        // URL was not cached.
        String data = cache.get(url);
        cache.remove(url);

        return data;
    }

    @Override
    public void set(String url, String data, boolean persistent) {
        // Data is stored only when persistent is true; a call with persistent false stores
        // nothing.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data) && persistent) {
            set(url, data);
        }
    }

    @Override
    public void set(String url, String data) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data)) {
            cache.put(url, data);
        }
    }

    @Override
    public String get(String url) {
        return cache.get(url);
    }

    @Override
    public boolean has(String url) {
        // The lookup goes through get, so checking for an entry also marks it as recently used.
        return cache.get(url) != null;
    }
}
