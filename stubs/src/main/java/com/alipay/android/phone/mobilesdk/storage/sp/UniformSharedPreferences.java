/* Stand-in for the storage SDK's instrumented SharedPreferences: hands on to Android's preferences. */
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class UniformSharedPreferences implements SharedPreferences {
    private final SharedPreferences sp;

    public UniformSharedPreferences(Context context, String name, int mode, String bizType) {
        sp = context.getSharedPreferences(name, mode);
    }

    @Override public Map<String, ?> getAll() { return sp.getAll(); }
    @Override public String getString(String k, String d) { return sp.getString(k, d); }
    @Override public Set<String> getStringSet(String k, Set<String> d) { return sp.getStringSet(k, d); }
    @Override public int getInt(String k, int d) { return sp.getInt(k, d); }
    @Override public long getLong(String k, long d) { return sp.getLong(k, d); }
    @Override public float getFloat(String k, float d) { return sp.getFloat(k, d); }
    @Override public boolean getBoolean(String k, boolean d) { return sp.getBoolean(k, d); }
    @Override public boolean contains(String k) { return sp.contains(k); }
    @Override public Editor edit() { return sp.edit(); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) {
        sp.registerOnSharedPreferenceChangeListener(l);
    }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) {
        sp.unregisterOnSharedPreferenceChangeListener(l);
    }
}
