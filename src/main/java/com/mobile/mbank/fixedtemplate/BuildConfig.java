package com.mobile.mbank.fixedtemplate;

import app.scanner.StringTable;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    static {
        StringTable.initClass(BuildConfig.class, 1007);
    }
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = null;
  public static final String LIBRARY_PACKAGE_NAME = null;
}
