/*
 * Answers whether dark mode is on by forwarding to a host-installed Provider kept in a static
 * field shared by every caller of the singleton; with no provider installed the answer is false.
 */
package com.alipay.mywebview.sdk.extension;

import android.content.Context;

public class DarkModeProvider {
    public interface Provider {
        boolean isDarkMode(Context context);
    }

    private static class LazyHolder {
        static final DarkModeProvider INSTANCE = new DarkModeProvider();
    }
    private static DarkModeProvider sInstance;
    private static Provider sDarkModeProvider;

    private DarkModeProvider() {
    }

    /**
     * Falls back to the lazily created holder instance while sInstance is null.
     */
    public static DarkModeProvider getInstance() {
        if (sInstance != null)
            return sInstance;

        return LazyHolder.INSTANCE;
    }

    public static void setProvider(Provider provider) {
        sDarkModeProvider = provider;
    }

    public boolean isDarkMode(Context context) {
        if (sDarkModeProvider == null)
            return false;

        return sDarkModeProvider.isDarkMode(context);
    }
}
