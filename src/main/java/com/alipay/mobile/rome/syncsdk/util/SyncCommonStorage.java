/*
 * Reads, writes and removes boolean and string values in a private SharedPreferences file of the
 * application context, whose name comes from a table string read on every call. Each method
 * rejects a null or empty key first. It looks up the preferences anew and turns any exception into
 * a debug log. Readers then get their default and writers do nothing, so callers never see a
 * failure. Writes go through apply(), which updates memory at once and writes to disk in the
 * background.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SyncCommonStorage {

    public static boolean getBoolean(String key, boolean defaultVal)
    {
        // An empty or null key returns the default without touching storage.
        if(TextUtils.isEmpty(key))
            return defaultVal;

        try {
            // Fetching the context or reading can throw; the catch below lets any such failure
            // fall through to defaultVal.
            SharedPreferences sp = AppContextHelper.getApplicationContext().getSharedPreferences(app.scanner.StringTable.get(84430), Context.MODE_PRIVATE);
            return sp.getBoolean(key,defaultVal);
        }
        catch (Exception e) {
            LogUtils.d(app.scanner.StringTable.get(84433),app.scanner.StringTable.get(84431) + key + app.scanner.StringTable.get(84432) +e);
        }
        return  defaultVal;
    }

    public static String getString(String key)
    {
        if(TextUtils.isEmpty(key))
            return null;

        try {
            SharedPreferences sp = AppContextHelper.getApplicationContext().getSharedPreferences(app.scanner.StringTable.get(84434), Context.MODE_PRIVATE);
            // A missing key yields null, the same as an empty key or a caught exception, so
            // callers cannot tell these cases apart.
            return sp.getString(key,null);
        }
        catch (Exception e) {
            LogUtils.d(app.scanner.StringTable.get(84437),app.scanner.StringTable.get(84435) + key + app.scanner.StringTable.get(84436) +e);
        }
        return  null;
    }

    public static void putBoolean(String key, boolean value)
    {
        if(TextUtils.isEmpty(key))
            return;
        try {
            SharedPreferences sp = AppContextHelper.getApplicationContext().getSharedPreferences(app.scanner.StringTable.get(84438), Context.MODE_PRIVATE);
            // apply() returns before the disk write and reports no write failure; the catch only
            // sees exceptions raised while fetching or editing the preferences.
            sp.edit().putBoolean(key,value).apply();
        }
        catch (Exception e) {
            LogUtils.d(app.scanner.StringTable.get(84441),app.scanner.StringTable.get(84439) +key + app.scanner.StringTable.get(84440) +e);
        }
    }


    public static void putString(String key, String val)
    {
        if(TextUtils.isEmpty(key))
            return;

        try {
            SharedPreferences sp = AppContextHelper.getApplicationContext().getSharedPreferences(app.scanner.StringTable.get(84442), Context.MODE_PRIVATE);
            // Per SharedPreferences.Editor, putting a null val has the same effect as removing the
            // key.
            sp.edit().putString(key,val).apply();
        }
        catch (Exception e) {
            LogUtils.d(app.scanner.StringTable.get(84445),app.scanner.StringTable.get(84443) +key + app.scanner.StringTable.get(84444) +e);
        }
    }

    public static void removeKey(String key){
        if(TextUtils.isEmpty(key))
            return;

        try {
            SharedPreferences sp = AppContextHelper.getApplicationContext().getSharedPreferences(app.scanner.StringTable.get(84446), Context.MODE_PRIVATE);
            // Removing a key that is absent leaves the file unchanged.
            sp.edit().remove(key).apply();
        }
        catch (Exception e) {
            LogUtils.d(app.scanner.StringTable.get(84449),app.scanner.StringTable.get(84447) +key + app.scanner.StringTable.get(84448) +e);
        }
    }
}
