/* Stand-in for the storage SDK's preferences factory: one APSharedPreferences per name. */
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesManager {
    private static final Map<String, APSharedPreferences> CACHE = new HashMap<>();

    public static synchronized APSharedPreferences getInstance(Context context, String name) {
        APSharedPreferences sp = CACHE.get(name);
        if (sp == null) {
            sp = new APSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            CACHE.put(name, sp);
        }
        return sp;
    }
}
