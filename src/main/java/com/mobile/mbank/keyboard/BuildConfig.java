package com.mobile.mbank.keyboard;

import app.scanner.StringTable;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = null;
  public static final String BUILD_TYPE = null;

  static {
    StringTable.init(BuildConfig.class,2782);
  }

}
