package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Device ids the security SDK keeps in its own preferences. */
public class SecurityPrefs {
    private static final String PREFS = "security_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** This install's UUID, made once and kept. */
    public static synchronized String getDeviceUuid(Context context) {
        String uuid = prefs(context).getString("device_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }

    /** The device id stored for an app; empty when none is stored. */
    public static String getDeviceId(Context context, String appName) {
        return prefs(context).getString("device_id_" + appName, "");
    }
}
