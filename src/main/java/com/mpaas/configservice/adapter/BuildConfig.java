package com.mpaas.configservice.adapter;

import app.scanner.M;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = null;
  public static final String BUILD_TYPE = null;
  public static final String FLAVOR = null;
  public static final String BUNDLE_NAME = null;
  public static final String BUNDLE_VERSION = null;
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = null;

  // 字段值由字符串表填充
  static {
    M.a(BuildConfig.class, 1489);
  }
}
