package com.vellalor.ocrdemo;

import app.scanner.StringTable;

public final class BuildConfig {

    public final static boolean DEBUG = false;
    public final static String LIBRARY_PACKAGE_NAME = null;
    public final static String BUILD_TYPE = null;
    static {
        StringTable.initStatics(BuildConfig.class, 2121);
    }
}
