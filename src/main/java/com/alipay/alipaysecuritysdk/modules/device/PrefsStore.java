/*
 * Reads and writes string values in two SecureStore namespaces, each addressed by a store name
 * plus a fixed key prefix joined to the caller's key, and works on whole SharedPreferences files
 * by name. All methods are synchronized on the class, so they run one at a time relative to each
 * other but not relative to other SecureStore users.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.scanner.StringTable;

import java.util.Map;

public final class PrefsStore {
    /**
     * The save and load pairs take their store names and prefixes from different table ids
     * (18350/18351 here, 18346/18347 in loadPrefValue). A value written here is found on load only
     * when those ids hold equal strings.
     */
    public static synchronized void savePrefValue(Context context, String key, String value) {
        String storeName = StringTable.get(18350);
        String keyPrefix = StringTable.get(18351);
        // Plain concatenation: key "x" with prefix P gives P+"x", and a null key becomes "null".
        String fullKey = keyPrefix + key;
        SecureStore.putSecureValue(context, storeName, fullKey, value);
    }

    public static synchronized void saveAltValue(Context context, String key, String value) {
        String storeName = StringTable.get(18355);
        String keyPrefix = StringTable.get(18356);
        String fullKey = keyPrefix + key;
        SecureStore.putSecureValue(context, storeName, fullKey, value);
    }

    public static synchronized String loadPrefValue(Context context, String key) {
        String storeName = StringTable.get(18346);
        String keyPrefix = StringTable.get(18347);
        String fullKey = keyPrefix + key;
        return SecureStore.getSecureValue(context, storeName, fullKey);
    }

    public static synchronized String loadAltValue(Context context, String key) {
        String storeName = StringTable.get(18352);
        String keyPrefix = StringTable.get(18353);
        String fullKey = keyPrefix + key;
        return SecureStore.getSecureValue(context, storeName, fullKey);
    }

    /**
     * Clears the whole prefs file named through PreferenceStore.withPrefix. apply writes
     * asynchronously.
     */
    public static synchronized void clearPrefs(Context context) {
        String prefsName = PreferenceStore.withPrefix(StringTable.get(18348));
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.clear();
            try {
                editor.apply();
            } catch (Throwable e) {
                String tag = StringTable.get(18349);
                LogHelper2.exception(tag, e);
            }
        }
    }

    /**
     * Walks every entry of the prefixed file, builds a key part for each and passes the stored
     * value to CryptoUtil.decrypt. The result is not kept and the file is not modified. The cast
     * throws ClassCastException if any stored value is not a String.
     */
    public static synchronized void removeAllValues(Context context) {
        String prefsName = PreferenceStore.withPrefix(StringTable.get(18354));
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Map<String, ?> all = prefs.getAll();
        for (String key : all.keySet()) {
            String keyPart = CryptoUtil.buildKeyPart();

            String storedValue = (String) all.get(key);

            CryptoUtil.decrypt(keyPart, storedValue);
        }
    }
}
