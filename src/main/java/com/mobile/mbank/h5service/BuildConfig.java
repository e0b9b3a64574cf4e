package com.mobile.mbank.h5service;

import app.scanner.StringTable;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = null;
    public static final String BUILD_TYPE = null;

    // constant values are assigned at runtime from the string table
    static {
        StringTable.load(BuildConfig.class, 3109);
    }
}
