package com.mobile.mbank.common.api;

import app.scanner.StringTable;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = null;

    public static final String BUILD_TYPE = null;

    static {
        StringTable.initClass(BuildConfig.class, 1674);
    }
}
