/*
 * Provides a null check that returns its argument and picks per-app cache and picture directories,
 * choosing between external and internal storage by API level and storage state.
 */
package cn.lansatec.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.scanner.StringTable;

import java.io.File;

/**
 * 目前提供以下功能： <br>
 * 1、检查Object<br>
 */
public class Util {

  public static <T> T checkNotNull(T arg) {
    // throws NullPointerException when arg is null
    arg.getClass();
    return arg;
  }

  /**
   * 默认返回缓存路径
   */
  public static String getDiskCacheDir(Context context) {
    String cachePath = null;
    // From Android Q on, the external branch is skipped and the internal cache directory is always
    // used.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      // External cache is chosen when the storage state matches the expected string or when the
      // storage cannot be removed.
      if (StringTable.get(107445).equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
        cachePath = context.getExternalCacheDir().getPath();
      }
    }
    return cachePath != null ? cachePath : context.getCacheDir().getPath();
  }

  /***
   * 默认返回图片文件路径
   */
  public static String getPackageFileBaseDir(Context context) {
    File filePathDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    return filePathDir.getPath();
  }

}
