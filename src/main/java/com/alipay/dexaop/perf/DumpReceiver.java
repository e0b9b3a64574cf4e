/*
 * Handles three broadcast actions for recorded perf data. One clears the data; one writes it to
 * the log and to a per-process file in a folder named by the time extra, then clears it; one only
 * logs it.
 */
package com.alipay.dexaop.perf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.dexaop.DumpUtils;
import com.alipay.dexaop.PerfRecorder;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.M;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DumpReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) return;
    String action = intent.getAction();
    String time = intent.getStringExtra(M.b(48844));
    // Broadcasts without an action or a time extra are dropped, even for the log-only action.
    if (time == null || action == null) return;
    String prefix = M.b(48848);
    String tag = M.b(48849);
    if (action.equals(M.b(48846))) {
      PerfRecorder.clearData();
    } else if (action.equals(M.b(48845))) {
      String data = DumpUtils.dumpPerfData();
      Log.w(tag, prefix + data);
      File base = new File(M.b(48850));
      File folder = new File(base, time);
      // A time value that resolves outside the base folder, such as one containing .., ends
      // handling before anything is written or cleared.
      if (!isWithin(base, folder)) return;
      if (!base.exists()) base.mkdirs();
      if (!folder.exists()) folder.mkdirs();
      File dump = new File(folder, LoggerFactory.getProcessInfo().getProcessName() + M.b(48851));
      BufferedWriter writer = null;
      try {
        writer = new BufferedWriter(new FileWriter(dump));
        writer.write(data);
        writer.flush();
        writer.close();
      } catch (Throwable e) {
        LoggerFactory.getTraceLogger().warn(tag, e);
      } finally {
        if (writer != null) {
          try {
            writer.close();
          } catch (IOException ignored) {
          }
        }
      }
      // The data is cleared even when writing the file failed.
      PerfRecorder.clearData();
    } else if (action.equals(M.b(48847))) {
      Log.w(tag, prefix + DumpUtils.dumpPerfData());
    }
  }

  /**
   * Canonical paths resolve .. and symbolic links; appending the separator keeps /a/bc from
   * passing as inside /a/b. An IOException counts as outside.
   */
  private static boolean isWithin(File base, File file) {
    try {
      String basePath = base.getCanonicalPath();
      String filePath = file.getCanonicalPath();
      return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    } catch (IOException e) {
      return false;
    }
  }
}
