/*
 * Wraps one private SharedPreferences file with typed getters and setters. String values are
 * stored Base64-encoded and decoded on read, while long and Boolean values are stored as they are.
 * A single Editor made in the constructor is reused by every setter and by removeKey, and each of
 * these commits synchronously.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import app.scanner.StringTable;

public class YnetSharedPrefUtil {
    private SharedPreferences pref = null;
    /**
     * Shared by all writes of this instance instead of a new edit() per call.
     */
    private SharedPreferences.Editor editor = null;

    public YnetSharedPrefUtil(Context context) {
        pref = context.getSharedPreferences(StringTable.get(18517), Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public long getValue(String key, long defValue) {
        return pref.getLong(key, defValue);
    }

    public void removeKey(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void setValue(String key, long lValue) {
        editor.putLong(key, lValue);
        editor.commit();
    }

    /**
     * A missing or empty value gives defValue. A stored value that fails to decode is logged and
     * also gives defValue.
     */
    public String getValue(String key, String defValue) {
        try {
            String value = pref.getString(key, StringTable.get(18518));
            if (TextUtils.isEmpty(value)) {
                return defValue;
            }

            return new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
        } catch (Exception ex) {
            Logcat.e(StringTable.get(18519) + key + StringTable.get(18520) + ex);
            return defValue;
        }
    }

    /**
     * A null value throws inside the try, so it is only logged and nothing is stored.
     */
    public void setValue(String key, String value) {
        try {
            String encodedValue = new String(Base64.encode(value.getBytes(), Base64.DEFAULT));
            editor.putString(key, encodedValue);
            editor.commit();
        } catch (Exception ex) {
            Logcat.e(StringTable.get(18521) + value + StringTable.get(18522) + ex);
        }
    }

    /**
     * defValue is unboxed for getBoolean, so a null default throws.
     */
    public Boolean getValue(String key, Boolean defValue) {
        return pref.getBoolean(key, defValue);
    }


    /**
     * isEncry has no effect; the encoding matches the two-argument setter, but with no try, so a
     * null value throws to the caller.
     */
    public void setValue(String key, String value, boolean isEncry) {
        String encodedValue = new String(Base64.encode(value.getBytes(), Base64.DEFAULT));
        editor.putString(key, encodedValue);
        editor.commit();
    }

    /**
     * lValue is unboxed for putBoolean, so a null argument throws before anything is written.
     */
    public void setValue(String key, Boolean lValue) {
        editor.putBoolean(key, lValue);
        editor.commit();
    }

}
