package com.alipay.blueshield;

import app.scanner.StringTable;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = null;
  public static final String BUILD_TYPE = null;
  public static final String FLAVOR = null;
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = null;
  public static final String SDK_PRODUCT_NAME = null;
  public static final String SDK_MAJOR_VERSION = null;
  public static final String SDK_MINOR_VERSION = null;
  public static final String SDK_FUNCS = null;
  public static final String SDK_JNISO_LIBRARY = null;

  static {
    StringTable.load(BuildConfig.class, 1369);
  }
}
