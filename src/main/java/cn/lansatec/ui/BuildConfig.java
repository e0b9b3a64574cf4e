package cn.lansatec.ui;

import app.scanner.StringTable;

public final class BuildConfig {
   public static final String BUILD_TYPE = null;
   public static final boolean DEBUG = false;
   public static final String LIBRARY_PACKAGE_NAME = null;

   static {
      StringTable.load(BuildConfig.class, 2124);
   }
}
