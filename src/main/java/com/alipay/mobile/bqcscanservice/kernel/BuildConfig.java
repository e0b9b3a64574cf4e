package com.alipay.mobile.bqcscanservice.kernel;

import app.scanner.M;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = null;
    public static final String BUILD_TYPE = null;
    public static final String FLAVOR = null;
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = null;

    public final static String BUNDLE_VERSION = null;
    public final static String BUNDLE_NAME = null;

    static {
        M.a(BuildConfig.class, 1701);
    }
}
