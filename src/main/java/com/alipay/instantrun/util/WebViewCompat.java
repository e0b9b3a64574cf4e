/*
 * Sets device flags by comparing the build model and release against string-table entries, and
 * reads the asset paths loaded into an AssetManager through reflection. Which reflective route is
 * used depends on the SDK level. Errors are logged, and whatever paths were gathered by then are
 * returned. The static block comes first in the text, so the table is registered before the flag
 * fields below read from it.
 */
package com.alipay.instantrun.util;

import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import app.scanner.StringTable;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class WebViewCompat {
  // Registers this class with the string table before any lookup.
  static {
    StringTable.init(WebViewCompat.class, 1693);
  }

  private static final String TAG = null;
  public static boolean sIsOPPO_5_1_1 = false;
  /**
   * Evaluated once at class load. It is true only when Build.MODEL equals entry 77172.
   */
  private static boolean sIsOnePlusA3000 = StringTable.get(77172).equals(Build.MODEL);

  public static boolean sIsOPPO_5_1_1_type_2 = false;

  public static boolean sIsHtc_8_0 = false;

  /**
   * Both the model and the release string must match for this to be true.
   */
  public static boolean isC106_9_6_0_1 = StringTable.get(77185)
      .equals(Build.MODEL) && StringTable.get(77186).equals(Build.VERSION.RELEASE);
  public static boolean sIsSony_8_0 = false;
  private static final String GET_COOKIE_NAME = null;

  private static final String GET_ASSIGNED_PACKAGE_IDENTIFIERS = null;
  private static final String SP_KEY_CONFLICT_RES_REPORTED = null;
  private static Set<String> mChromeSourceDirs = null;

  private static LinkedHashSet<Pair<String,Boolean>> sOtherResPackages = null;

  private static LinkedHashSet<String> sOriginAssets = null;

  public static void invokeAddWebViewResBySystem() {}

  /**
   * Returns the shared set itself, not a copy, so it may be null.
   */
  public static LinkedHashSet<String> getCachedOriginAssets() {
    return sOriginAssets;
  }

  /**
   * Paths are kept in load order in a LinkedHashSet, so duplicates collapse into one.
   */
  public static LinkedHashSet<String> getAssetPaths(AssetManager assets) {
    LinkedHashSet paths = new LinkedHashSet();
    String TAG = StringTable.get(77205);
    Object[] cookies;
    int index = 0;
    // Asset cookies start at 1; stop at the first empty path.
    int cookie = index + 1;
    String path;
    // Before P, the per-cookie method is called with cookies 1, 2, 3 and so on until it yields an
    // empty path.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      try {
        while (true) {
          path = (String) ReflectUtil.invokeMethod(assets, StringTable.get(77206), new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(cookie)});
          cookie++;
          if (TextUtils.isEmpty(path)) {
            break;
          }
          paths.add(path);
        }
      } catch (Throwable e) {
        // Reflection wraps the target's exception, so an IndexOutOfBoundsException cause marks the
        // end of the cookies and is not logged.
        if (!(e.getCause() instanceof IndexOutOfBoundsException)) {
          Log.w(TAG, e);
        }
      }
    } else {
      try {
        // From P on, one call returns the loaded elements, and each element is then asked for its
        // path; null elements are skipped.
        cookies = (Object[]) ReflectUtil.invokeMethod(assets, StringTable.get(77207));
        if (cookies != null && cookies.length > 0) {
          int len = cookies.length;
          for (int i = 0; i < len; i++) {
            Object element = cookies[i];
            if (element != null) {
              String elementPath = (String) ReflectUtil.invokeMethod(element, StringTable.get(77208));
              paths.add(elementPath);
            }
          }
        }
      } catch (Throwable e) {
        Log.w(TAG, e);
      }
    }
    return paths;
  }


  /**
   * Returns true only if some value in sa equals entry 77209; an empty array gives false.
   */
  private static boolean isLe(SparseArray<String> sa) {
    int N = sa.size();
    if (N > 0) {
      HashSet hs = new HashSet(N);

      int i;
      for (i = 0; i < N; i++) {
        hs.add(sa.valueAt(i));
      }

      if (hs.contains(StringTable.get(77209))) {
        return true;
      }
    }

    return false;
  }

}
