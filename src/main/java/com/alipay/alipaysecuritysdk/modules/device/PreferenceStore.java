/*
 * Reads and writes strings in a private SharedPreferences file whose name is a StringTable prefix
 * followed by the given id, so each id gets its own file.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.scanner.StringTable;

import java.util.Map;

public final class PreferenceStore {

    public static String withPrefix(String id) {
        return new StringBuilder(StringTable.get(6230)).append(id).toString();
    }

    public static void putAll(Context ctx, String id, Map<String, String> values) {
        // The preferences file name is the prefix plus id.
        SharedPreferences.Editor editor = ctx.getSharedPreferences(withPrefix(id), Context.MODE_PRIVATE).edit();
        if (editor != null) {
            // A null map throws NullPointerException here, and under Android's editor rules a null
            // value passed to putString removes that key.
            for (String key : values.keySet()) {
                editor.putString(key, values.get(key));
            }
            try {
                // apply writes asynchronously, so returning normally doesn't mean the data is on
                // disk; anything apply throws is only logged.
                editor.apply();
            } catch (Throwable th) {
                LogHelper2.logException(StringTable.get(6231), th);
            }
        }
    }

    public static String getString3(Context ctx, String id, String key, String fallback) {
        return ctx.getSharedPreferences(withPrefix(id), Context.MODE_PRIVATE).getString(key, fallback);
    }
}
