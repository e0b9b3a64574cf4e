/*
 * Resolves configuration strings by key, checking in order a custom environment provider, the
 * in-memory cache, and then a source. getAppID, getAppKey and getMpaasapi use the manifest
 * meta-data as that source, while getWorkSpaceId uses the properties map from the logging library.
 * Both paths share the synchronized map sMap as their cache, so a key cached by one path is served
 * to the other. A non-empty provider value always takes precedence over the cache. getProductId
 * combines two of these lookups into one string.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.provider.CustomEnvFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.provider.CustomEnvProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;

import app.scanner.M;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MpaasPropertiesUtil {
    private static final String TAG = null;

    private static final String APPID = null;
    private static final String APPKEY = null;
    private static final String MPAASAPI = null;
    private static final String WORKSPACEID = null;

    /**
     * Cache of resolved values, which may hold null values. containsKey still reports those keys,
     * so a key once found missing in the meta-data is answered with null from here without another
     * read.
     */
    private static Map<String, String> sMap = Collections.synchronizedMap(new HashMap<String, String>());

    static {
        M.a(MpaasPropertiesUtil.class, 3414);
    }

    /**
     * Returns null when no provider is registered; callers treat null and empty alike and fall
     * through to the cache.
     */
    private static String getCustomEnv(String key) {
        CustomEnvProvider provider = CustomEnvFactory.getCustomEnvProvider();
        if (provider != null) {
            return provider.getEnv(key);
        }
        return null;
    }

    private static String getKeyFromManifest(Context context, String key) {
        String value = getCustomEnv(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else if (sMap.containsKey(key)) {
            return sMap.get(key);
        }

        try {
            ApplicationInfo ai;
            try {
                ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(M.b(11087), e.toString());
                ai = null;
            }
            // If the package info or its meta-data is unavailable, null is returned without
            // caching, so the next call reads the manifest again.
            if (null != ai && null != ai.metaData) {
                String tmp = ai.metaData.getString(key);
                // A missing value, or one whose trimmed form equals the fixed literal, is cached
                // as null. Any other value is cached trimmed, so "  abc " becomes "abc".
                if (tmp != null && !M.b(11088).equals(tmp.trim())) {
                    tmp = tmp.trim();
                } else {
                    tmp = null;
                }
                sMap.put(key, tmp);
                return tmp;
            }
        } catch (Throwable e) {
            LogCatUtil.warn(M.b(11087), e.toString());
        }
        return null;
    }

    private static String getKeyFromMpaasProperties(Context context, String key) {
        String value = getCustomEnv(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else if (sMap.containsKey(key)) {
            return sMap.get(key);
        }

        String productId = null;
        try {
            Map<String, String> properties = getMpaasProperties(context);
            if (properties != null) {
                productId = properties.get(key);
            }
            // Only values that were found are cached here, so a missing key is looked up again on
            // every call.
            if (null == productId) {
                LoggerFactory.getTraceLogger().error(M.b(11089), key + M.b(11090));
            } else {
                sMap.put(key, productId);
            }
        } catch (Throwable e) {
            LogCatUtil.warn(M.b(11089), M.b(11091) + e.toString());
        }
        return productId;
    }

    /**
     * Synchronized on the class, so only one thread loads the properties at a time. Every returned
     * property, not just the requested key, is copied into sMap, so later lookups of other keys
     * hit the cache.
     */
    private static synchronized Map<String, String> getMpaasProperties(Context context) {
        Map<String, String> properties = doGetMpaasProperties(context);
        sMap.putAll(properties);
        return properties;
    }

    private static Map<String, String> doGetMpaasProperties(Context context) {
        return com.alipay.mobile.common.logging.util.MpaasPropertiesUtil.doGetMpaasProperties(context);
    }

    public static String getAppID(Context context) {
        return getKeyFromManifest(context, M.b(11085));
    }

    public static String getAppKey(Context context) {
        return getKeyFromManifest(context, M.b(11086));
    }

    public static String getMpaasapi(Context context) {
        return getKeyFromManifest(context, M.b(11092));
    }

    /**
     * Joins the app key, a fixed separator and the workspace ID. Java string conversion writes a
     * null part as the text "null".
     */
    public static String getProductId(Context context) {
        String appKey = getAppKey(context);
        String workSpaceId = getWorkSpaceId(context);
        String productId = appKey + M.b(11093) + workSpaceId;
        return productId;
    }

    public static String getWorkSpaceId(Context context) {
        return getKeyFromMpaasProperties(context, M.b(11094));
    }
}
