package com.alipay.android.phone.mobilecommon.cloudfix.biz;

import app.scanner.StringTable;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = null;
    public static final String BUILD_TYPE = null;
    public static final String FLAVOR = null;
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = null;
    public static final String BUNDLE_NAME = null;
    public static final String BUNDLE_VERSION = null;

    // Binds this class to its block of the string table.
    static {
        StringTable.register(BuildConfig.class, 409);
    }
}
