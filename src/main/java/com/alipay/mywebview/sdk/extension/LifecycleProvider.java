/*
 * Reports whether the app is in the foreground by delegating to a host-installed Provider held in
 * a static field; with no provider installed, isForeground returns false.
 */
package com.alipay.mywebview.sdk.extension;

public class LifecycleProvider {
    public interface Provider {
        boolean isForeground();
    }

    private static class LazyHolder {
        static final LifecycleProvider INSTANCE = new LifecycleProvider();
    }

    private static LifecycleProvider sInstance;
    private static Provider sLifecycleProvider;

    private LifecycleProvider() {
    }

    public static LifecycleProvider getInstance() {
        if (sInstance != null)
            return sInstance;

        return LazyHolder.INSTANCE;
    }

    /**
     * Replaces any earlier provider; passing null restores the false default.
     */
    public static void setProvider(Provider provider) {
        sLifecycleProvider = provider;
    }

    public boolean isForeground() {
        if (sLifecycleProvider == null)
            return false;

        return sLifecycleProvider.isForeground();
    }
}
