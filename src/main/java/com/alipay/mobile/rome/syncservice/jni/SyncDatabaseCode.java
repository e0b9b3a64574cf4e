/*
 * Integer result codes that the native-bridge helpers return; NONE is the value their success
 * paths report back to callers.
 */
package com.alipay.mobile.rome.syncservice.jni;

import app.scanner.StringTable;

public class SyncDatabaseCode {
  public static final int NONE = 0;
  public static final int UNKNOWN = 0;

  public static final int ERROR = 0;
  public static final int CORRUPT = 0;
  public static final int CONSTRAINT = 0;
  public static final int NOT_FOUND = 0;

  static {
    StringTable.init(SyncDatabaseCode.class, 1952);
  }
}
