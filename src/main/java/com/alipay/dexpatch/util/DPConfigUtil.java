/*
 * Reads configuration from the host app's default SharedPreferences, reached through the context
 * held by DexPatchManager. Each getter returns the caller's default when the key is empty or no
 * preferences can be obtained. getPreparePatchConfig parses a JSON string stored under one
 * preference key into a Bundle, and copies real values only for one particular sg value.
 */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;

import app.scanner.StringTable;

import org.json.JSONObject;

/**
 * Util to get config from SharedPreference.
 */
public class DPConfigUtil {

    /**
     * Returns null when the manager has no context yet or the lookup throws; the getters treat
     * null as a signal to use the default.
     */
    private static SharedPreferences getPreferences() {
        SharedPreferences preferences = null;
        try {
            Context hostAppContext = DexPatchManager.getInstance().getContext();
            if (hostAppContext != null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(hostAppContext);
            }
        } catch (Throwable e) {
            DPLogger.printStackTrace(StringTable.getString(53417), e,
                StringTable.getString(53418));
        }

        return preferences;
    }

    /**
     * A null or empty key returns the default without touching preferences.
     */
    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * If the stored string is not valid JSON, the JSONObject constructor throws and the returned
     * Bundle is empty, with neither key present. In the else branch, by contrast, both keys are
     * written as false and 0.
     */
    public static Bundle getPreparePatchConfig(String sg) {
        Bundle bundle = new Bundle();
        String TAG = StringTable.getString(53424);
        try {
            String stringConfig = DPConfigUtil.getStringConfig(StringTable.getString(53419), 
                                                                StringTable.getString(53420));
            JSONObject object = new JSONObject(stringConfig);
            if (StringTable.getString(53421).equals(sg)) {
                // optBoolean and optLong fall back to false and 0 when the JSON lacks the key or
                // holds a value that cannot be converted.
                bundle.putBoolean(StringTable.getString(53423), object.optBoolean(StringTable.getString(53423), false));
                bundle.putLong(StringTable.getString(53422), object.optLong(StringTable.getString(53422), 0));
            } else {
                // Any other sg value still gets both keys, so callers can read them without
                // checking that they exist.
                bundle.putBoolean(StringTable.getString(53423), false);
                bundle.putLong(StringTable.getString(53422), 0);
            }

        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, StringTable.getString(53425));
        }
        return bundle;
    }

    /**
     * Same fallback rules as getBooleanConfig. SharedPreferences.getString throws
     * ClassCastException if the key holds a non-string value, and that exception is not caught
     * here.
     */
    public static String getStringConfig(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        }
        return defaultValue;
    }
}
