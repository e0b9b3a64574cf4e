/*
 * Reads SharedPreferences in private mode, logging any exception instead of throwing it.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.scanner.StringTable;

import java.util.Map;

/**
 * SharedPreferences 工具类，封装常用的读取操作。
 */
public final class PrefsUtils {

    public static String getPrefString(Context context, String prefsName, String key, String defaultValue) {
        String result = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            result = preferences.getString(key, defaultValue);
        } catch (Exception ex) {
            LogHelper2.logException(StringTable.get(7924), ex);
            // On an exception, the result is a fixed fallback string from StringTable, not the
            // caller's defaultValue.
            result = StringTable.get(7925);
        }

        return result;
    }

    public static Map<String, ?> getPrefAll(Context context, String prefsName) {
        Map<String, ?> result = null;

        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            result = preferences.getAll();
        } catch (Exception ex) {
            LogHelper2.logException(StringTable.get(7926), ex);
        }

        // Null when reading fails; the constructor of DynamicTaskQueue checks for this null before
        // seeding trace times.
        return result;
    }
}
