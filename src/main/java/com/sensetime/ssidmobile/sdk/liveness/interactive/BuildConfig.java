package com.sensetime.ssidmobile.sdk.liveness.interactive;

import app.scanner.StringTable;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = null;
  public static final String BUILD_TYPE = null;
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = null;

  static {
    StringTable.register(BuildConfig.class, 216);
  }
}
