/* Stand-in for the storage SDK's preferences: Android's SharedPreferences with one pending editor. */
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

public class APSharedPreferences {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    APSharedPreferences(SharedPreferences sp) {
        this.sp = sp;
    }

    private synchronized SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = sp.edit();
        }
        return editor;
    }

    public String getString(String key, String def) { return sp.getString(key, def); }
    public int getInt(String key, int def) { return sp.getInt(key, def); }
    public long getLong(String key, long def) { return sp.getLong(key, def); }
    public boolean getBoolean(String key, boolean def) { return sp.getBoolean(key, def); }
    public boolean contains(String key) { return sp.contains(key); }

    public APSharedPreferences putString(String key, String value) { editor().putString(key, value); return this; }
    public APSharedPreferences putInt(String key, int value) { editor().putInt(key, value); return this; }
    public APSharedPreferences putLong(String key, long value) { editor().putLong(key, value); return this; }
    public APSharedPreferences putBoolean(String key, boolean value) { editor().putBoolean(key, value); return this; }
    public APSharedPreferences remove(String key) { editor().remove(key); return this; }

    public synchronized boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }
}
