/*
 * Stores strings in private SharedPreferences files named by Util.MD5 of a namespace, one file per
 * namespace; each helper reopens the file through getPrefs and writes with a synchronous commit.
 */
package cn.com.brivotia.mobile.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Overwritten on every getPrefs call, so it holds only the most recently opened file.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context, String name) {
        prefs = context.getSharedPreferences(Util.MD5(name),
                Context.MODE_PRIVATE);
        return prefs;
    }

    public static boolean clear2(Context context, String namespace) {
        return getPrefs(context, namespace).edit().clear().commit();
    }

    public static void putString2(Context context, String namespace, String key,
                                  String value) {
        getPrefs(context, namespace).edit().putString(key, value).commit();
    }

    public static String getString2(Context context, String namespace,
                                    String key) {
        // Returns null when the key is absent.
        return getPrefs(context, namespace).getString(key, null);
    }
}
