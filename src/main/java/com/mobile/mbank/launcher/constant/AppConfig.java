/*
 * Holds string constants and a single lazily created AppConfig instance.
 */
package com.mobile.mbank.launcher.constant;

import app.scanner.M;

public class AppConfig {

    public static final String PUSH_TOKEN = null;

    public static final String NOTIFY_PREFIX = null;

    public static final String H5_LOGIN_SUCCESS = null;

    public static final String BUNDLE_NAME = null;

    private static AppConfig instance;

    static {
        M.a(AppConfig.class, 1257);
    }

    /**
     * The first call creates the instance, and later calls return the same object stored in
     * instance.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                instance = new AppConfig();
            }
        }
        return instance;
    }

}
