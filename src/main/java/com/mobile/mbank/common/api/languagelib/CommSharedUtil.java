package com.mobile.mbank.common.api.languagelib;

import android.content.Context;
import android.content.SharedPreferences;

import app.scanner.StringTable;

/** @noinspection ALL*/
public class CommSharedUtil {
    /**
     * The first Context passed fixes which preferences file is used, and later contexts are
     * ignored.
     */
    private static CommSharedUtil instance;
    private final SharedPreferences preferences;

    private CommSharedUtil(Context context) {
        preferences = context.getSharedPreferences(StringTable.get(125355), Context.MODE_PRIVATE);
    }

    public static CommSharedUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CommSharedUtil(context);
        }
        return instance;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply() writes to disk in the background, but a read straight after this already sees
        // the new value.
        editor.apply();
    }

    public int getInt(String key) {
        // A missing key returns 0, which cannot be told apart from a stored 0.
        return preferences.getInt(key, 0);
    }

    /**
     * Put string value into SharedPreferences with 'key' and save
     *
     * @param key   key to put
     * @param value new value
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Get string value from SharedPreferences according to key
     *
     * @param key key to get
     * @return NULL if key dose not exist.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key, boolean bool) {
        // bool is returned only when the key is absent.
        return preferences.getBoolean(key, bool);
    }

    /**
     * defaultValue is returned only when the key is absent.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Remove key/value item from SharedPreferences
     *
     * @param key key to remove
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
