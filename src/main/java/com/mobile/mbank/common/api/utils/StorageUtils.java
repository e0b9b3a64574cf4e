package com.mobile.mbank.common.api.utils;

import android.content.Context;

import app.scanner.StringTable;

import java.io.File;

/**
 * Function : 存储相关的工具类，提供缓存目录
 */
public class StorageUtils {

    /**
     * Returns the application cache directory.
     *
     * @param context Application context
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context) {
        // Passes true for preferExternal, which the two-argument overload ignores.
        return getCacheDirectory(context, true);
    }

    /**
     * Returns the default individual cache directory inside the application cache directory.
     *
     * @param context Application context
     * @return Cache {@link File directory}.
     */
    public static File getIndividualCacheDirectory(Context context) {
        return getIndividualCacheDirectory(context, StringTable.get(75409));
    }

    /**
     * Returns the application cache directory from {@link android.content.Context#getCacheDir() Context.getCacheDir()},
     * or a path built from the package name if that returns null.
     *
     * @param context        Application context
     * @param preferExternal currently ignored
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = context.getCacheDir();
        // A null cache dir falls back to a path built around the package name. That directory is
        // not created here.
        if (appCacheDir == null) {
            String cacheDirPath = StringTable.get(75406) + context.getPackageName() + StringTable.get(75407);
            LogUtil.d(StringTable.get(75408), cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Returns an individual cache directory inside the application cache directory. Falls back to the
     * application cache directory if the individual one cannot be created.
     *
     * @param context  Application context
     * @param cacheDir Cache directory path (e.g.: "AppCacheDir")
     * @return Cache {@link File directory}.
     */
    public static File getIndividualCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = getCacheDirectory(context);
        File individualCacheDir = new File(appCacheDir, cacheDir);
        // mkdir creates only the last path element. If it fails, the shared cache directory is
        // returned, so callers may not get a subdirectory.
        if (!individualCacheDir.exists()) {
            if (!individualCacheDir.mkdir()) {
                individualCacheDir = appCacheDir;
            }
        }
        return individualCacheDir;
    }

    /**
     * Static helpers only; no instances.
     */
    private StorageUtils() {
    }
}
