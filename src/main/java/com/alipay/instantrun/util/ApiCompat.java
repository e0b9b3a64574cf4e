/*
 * Gathers every APK path an application's ApplicationInfo names, and reports the platform's
 * preview SDK level. getAllApkPaths puts the base source path first, then adds split source paths,
 * public shared-library paths and a second path array. That second array is read reflectively from
 * a field named by a table string; if the read throws, the failure is logged and the array is
 * treated as absent.
 */
package com.alipay.instantrun.util;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApiCompat {

    private static final String TAG = null;

    static {
        // fills in this class's string fields
        StringTable.init(ApiCompat.class, 3698);
    }

    public static String[] getAllApkPaths(ApplicationInfo info) {
        String[] sharedLibraryFiles = null;

        try {
            sharedLibraryFiles = (String[]) ReflectUtil.getFieldValue(info, StringTable.get(108250));
        } catch (Throwable th) {
            Log.w(StringTable.get(108251), th);
        }

        String[][] muti = new String[][]{info.splitSourceDirs, info.sharedLibraryFiles,
                sharedLibraryFiles};

        // Null arrays are skipped and duplicates are kept, so a path present in both library
        // arrays appears twice. A null sourceDir with all arrays null gives an empty array, not
        // null.
        List<String> apkPaths = new ArrayList<String>(10);

        if (info.sourceDir != null) {
            // base.apk
            apkPaths.add(info.sourceDir);
        }
        // split apk or shared libraries
        for (int i = 0; i < muti.length; i++) {
            String[] apks = muti[i];
            if (apks != null) {
                apkPaths.addAll(Arrays.asList(apks));
            }
        }

        return apkPaths.toArray(new String[0]);
    }

    public static int getPreviewSdkInt() {
        return Build.VERSION.PREVIEW_SDK_INT;
    }

}
