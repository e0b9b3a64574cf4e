/* Stand-in for the framework's app-settings reader: the settings are the app manifest's meta-data. */
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;

public class MpaasPropertiesUtil {
    public static Map<String, String> doGetMpaasProperties(Context context) {
        Map<String, String> map = new HashMap<>();
        Bundle metaData = metaData(context);
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                Object value = metaData.get(key);
                if (value != null) map.put(key, String.valueOf(value));
            }
        }
        return map;
    }

    public static String getKeyFromManifest(Context context, String key) {
        Bundle metaData = metaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value).trim();
    }

    /** Gateway URL override from the manifest (added by sdks for the upgrade check); null when unset. */
    public static String getMpaasapi(Context context) {
        return getKeyFromManifest(context, "mpaasapi");
    }

    public static String getAppKey(Context context) {
        return getKeyFromManifest(context, M.b(11086));
    }

    public static String getWorkSpaceId(Context context) {
        return getKeyFromManifest(context, M.b(11094));
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
