package com.vellalor.ocrdemo.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellalor.ocr.util.DSLOcrApplications;

/**
 * The SDK's settings (guide steps shown, app id, language) in its own preferences file.
 */
public final class PreferencesUtils {
    private static final String NAME = "hk_ocr_sdk";
    private static Context appContext;

    private PreferencesUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        Context context = appContext != null ? appContext : DSLOcrApplications.context();
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
