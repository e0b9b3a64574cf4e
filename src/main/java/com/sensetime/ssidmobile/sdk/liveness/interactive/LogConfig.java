/*
 * Holds the process-wide logging flag, which enableLog sets and destroy clears.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import app.scanner.StringTable;

public class LogConfig {
  public static boolean enabled;

  static {
    StringTable.register(LogConfig.class, 2928);
  }
}
