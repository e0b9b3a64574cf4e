/*
 * Serves configuration lookups for the whole process: the host installs a Proxy through setProxy,
 * and each getConfig or getConfigBoolean call on the singleton forwards to it, returning the
 * caller's default until a proxy is installed.
 */
package com.alipay.mywebview.sdk.extension;

public class ConfigService {
    public interface Proxy {
        String getConfig(String key, String defaultValue);
        boolean getConfigBoolean(String key, boolean defaultValue);
    }

    /**
     * Holder class defers creating the instance until getInstance first touches it, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class LazyHolder {
        static final ConfigService INSTANCE = new ConfigService();
    }
    private static ConfigService sInstance;
    private static Proxy sConfigProxy;

    private ConfigService() {
    }

    public static ConfigService getInstance() {
        if (sInstance != null)
            return sInstance;

        return LazyHolder.INSTANCE;
    }

    public static void setProxy(Proxy proxy) {
        sConfigProxy = proxy;
    }

    public String getConfig(String key, String defaultValue) {
        if (sConfigProxy == null)
            return defaultValue;

        return sConfigProxy.getConfig(key, defaultValue);
    }

    public boolean getConfigBoolean(String key, boolean defaultValue) {
        if (sConfigProxy == null)
            return defaultValue;

        return sConfigProxy.getConfigBoolean(key, defaultValue);
    }
}
