package com.mpaas.privacypermission;

import app.scanner.StringTable;

public final class BuildConfig {
  public static final String APPLICATION_ID = null;
  public static final String BUILD_TYPE = null;
  public static final String BUNDLE_NAME = null;
  public static final String BUNDLE_VERSION = null;
  public static final boolean DEBUG = false;
  public static final String FLAVOR = null;
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = null;

  static {
    StringTable.load(BuildConfig.class, 260);
  }
}
