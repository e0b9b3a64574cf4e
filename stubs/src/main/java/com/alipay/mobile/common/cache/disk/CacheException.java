/* Stand-in for the framework's disk-cache error. */
package com.alipay.mobile.common.cache.disk;

public class CacheException extends RuntimeException {
    public CacheException(String msg) {
        super(msg);
    }
}
