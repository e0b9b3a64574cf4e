/*
 * Persists per-app CacheEntry records as JSON strings in SecureStore, under a key made of a prefix
 * plus the app name, and reads them back. parseToken turns a blank or unparseable stored string
 * into null. It uses optString, so an absent field comes back as an empty string instead of
 * failing. All public methods are synchronized on the class.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import app.scanner.StringTable;

import org.json.JSONObject;

public final class TokenStore {
    public static synchronized void clearStore(Context context) {
        String s = StringTable.get(18181);
        SecureStore.clearPrefs(context, s);
    }

    public static synchronized CacheEntry loadToken(Context context, String appName) {
        String store = StringTable.get(18192);
        // Appending the app name gives each app its own record; a null appName becomes the text
        // "null".
        String key = StringTable.get(18193) + appName;
        String value = SecureStore.getSecureValue(context, store, key);
        return parseToken(value);
    }

    private static CacheEntry parseToken(String raw) {
        CacheEntry entry = null;
        try {
            // A blank stored value yields null without any parsing.
            if (!StringUtils2.isBlank(raw)) {
                JSONObject json = new JSONObject(raw);
                String value1Key = StringTable.get(18174);
                String value2Key = StringTable.get(18175);
                String value3Key = StringTable.get(18176);
                String value4Key = StringTable.get(18177);
                String value5Key = StringTable.get(18178);
                String value6Key = StringTable.get(18179);
                entry = new CacheEntry(
                        json.optString(value1Key),
                        json.optString(value2Key),
                        json.optString(value3Key),
                        json.optString(value4Key),
                        json.optString(value5Key),
                        json.optString(value6Key));
            }
        } catch (Exception e) {
            String tag = StringTable.get(18180);
            LogHelper2.exception(tag, e);
        }
        return entry;
    }

    /**
     * Only loads the record and discards it; the stored value stays unchanged.
     */
    public static synchronized void deleteToken(Context context, String appName) {
        loadToken(context, appName);
    }

    /**
     * A null entry makes entry.value1 throw NullPointerException, which the catch below logs.
     */
    public static synchronized void saveToken(Context context, CacheEntry entry, String appName) {
        try {
            JSONObject json = new JSONObject();
            String value1 = StringTable.get(18182);
            // org.json's put with a null value leaves the key out, so a null field reads back
            // through optString as an empty string.
            json.put(value1, entry.value1);
            String value2 = StringTable.get(18183);
            json.put(value2, entry.value2);
            String value3 = StringTable.get(18184);
            json.put(value3, entry.value3);
            String value4 = StringTable.get(18185);
            json.put(value4, entry.value4);
            String value5 = StringTable.get(18186);
            json.put(value5, entry.value5);
            String value6 = StringTable.get(18187);
            json.put(value6, entry.value6);
            String jsonStr = json.toString();
            String store = StringTable.get(18188);
            String key = StringTable.get(18189) + appName;
            SecureStore.putSecureValue(context, store, key, jsonStr);
        } catch (Exception e) {
            String tag = StringTable.get(18190);
            String message = StringTable.get(18191);
            // A failed save is logged and not rethrown, so the caller cannot tell that it failed.
            LogHelper2.exceptionWithMessage(tag, message, e);
        }
    }
}
