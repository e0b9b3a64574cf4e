/*
 * Resolves SDK settings for the running package: app id, key, workspace, product, tenant, secret,
 * user and channel. Each lookup first checks the shared static metaCache. It then reads the
 * application's manifest meta-data through PackageManager, and falls back to the mPaaS properties
 * map, whose entries are copied into the cache whenever it is loaded. Once a value has resolved,
 * it is served from the cache for the rest of the process, so later changes to either source are
 * not seen here. The channel id has its own fallback chain and its own cached field.
 */
package com.mpaas.mobile.rome.syncsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class AppMetaData {

    private static final String TAG = null;

    static {
        StringTable.init(AppMetaData.class, 2698);
    }

    /**
     * Process-wide cache keyed by lookup key and shared by both manifest readers and the
     * properties reader. A key filled from either source is returned from here on later calls,
     * whichever reader asks. Empty manifest values are never stored, so a miss is looked up again
     * on the next call.
     */
    private static Map<String, String> metaCache = new HashMap<>();

    /**
     * Set on the first successful channel read and then kept. It stays null only when that read
     * threw before a value was chosen.
     */
    private static String cachedChannel = null;

    public static String getAppId(Context context) {
        return readMetaDataString(context, StringTable.get(130912));
    }

    public static String getAppKey(Context context) {
        return readMetaDataString(context, StringTable.get(130913));
    }

    public static String getWorkspaceId(Context context) {
        return readMetaDataString(context, StringTable.get(130919));
    }

    public static String getProductId(Context context) {
        return readMetaDataString(context, StringTable.get(130915));
    }

    /**
     * Uses the object reader so a tenant id declared as an integer in the manifest is also
     * accepted.
     */
    public static String getTenantId(Context context) {
        return readMetaDataObject(context, StringTable.get(130920));
    }

    /**
     * Secret and user id bypass the manifest and come only from the properties map or the cache.
     */
    public static String getAppSecret(Context context) {
        return readMappedProperty(context, StringTable.get(130917));
    }

    public static String getUserId(Context context) {
        return readMappedProperty(context, StringTable.get(130923));
    }

    /**
     * Fallback runs from the properties map to the channel meta-data entry and then to a fixed
     * string-table default. The last step is reached only when readChannelMeta returns an empty
     * value, for example when its manifest read threw and left cachedChannel null.
     */
    public static String getChannelId(Context context) {
        String channelId = readMappedProperty(context, StringTable.get(130921));
        if (TextUtils.isEmpty(channelId)) {
            channelId = readChannelMeta(context);
            if (TextUtils.isEmpty(channelId)) {
                channelId = StringTable.get(130922);
            }
        }
        return channelId;
    }

    /**
     * A missing part is appended as the text "null" by string concatenation. For example, id "A"
     * with no secret gives "A", then the separator, then "null".
     */
    public static String getCombinedId(Context context) {
        String appId = getAppId(context);
        String appSecret = getAppSecret(context);
        return appId + StringTable.get(130924) + appSecret;
    }

    // Reads a string from the manifest meta-data, falling back to the mPaaS properties
    private static String readMetaDataString(Context context, String key) {
        // A value cached by the properties reader under the same key is also returned here,
        // without touching PackageManager.
        if (metaCache.containsKey(key)) {
            return metaCache.get(key);
        }
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                value = appInfo.metaData.getString(key);
                // Empty strings are treated like missing ones: they are not cached, and the
                // properties map is consulted instead.
                if (!TextUtils.isEmpty(value)) {
                    metaCache.put(key, value);
                    return value;
                }
            }
        } catch (Throwable e) {
            // Any failure, including a missing package, is only logged, and the lookup continues
            // with the properties fallback.
            SyncLogger.error(TAG, StringTable.get(130914) + e);
        }
        // Reached with an empty value when the manifest had none or the read failed, so the
        // properties map decides the result.
        return TextUtils.isEmpty(value) ? readMappedProperty(context, key) : value;
    }

    // Like readMetaDataString, but also accepts integer meta-data values
    private static String readMetaDataObject(Context context, String key) {
        if (metaCache.containsKey(key)) {
            return metaCache.get(key);
        }
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object obj = appInfo.metaData.get(key);
                // Only String and Integer values are accepted. An integer 42 becomes "42", while
                // other types such as Boolean leave value null and fall through to the properties
                // map.
                if (obj instanceof String) {
                    value = (String) obj;
                } else if (obj instanceof Integer) {
                    value = String.valueOf(obj);
                }
                if (!TextUtils.isEmpty(value)) {
                    metaCache.put(key, value);
                    return value;
                }
            }
        } catch (Throwable e) {
            SyncLogger.error(TAG, StringTable.get(130916) + e);
        }
        return TextUtils.isEmpty(value) ? readMappedProperty(context, key) : value;
    }

    /**
     * On a cache miss, each call reloads the whole properties map and copies it into the cache, so
     * one miss warms every property key. Returns null when the key is absent or loading fails.
     */
    private static String readMappedProperty(Context context, String key) {
        if (metaCache.containsKey(key)) {
            return metaCache.get(key);
        }
        String value = null;
        try {
            Map<String, String> properties = loadMpaasProperties(context);
            if (properties != null) {
                value = properties.get(key);
            }
            if (value != null) {
                metaCache.put(key, value);
            }
        } catch (Throwable e) {
            SyncLogger.error(TAG, StringTable.get(130918) + e);
        }
        return value;
    }

    private static Map<String, String> loadMpaasProperties(Context context) {
        Map<String, String> properties = readMpaasProperties(context);
        // Copying every property into metaCache means later lookups of any property key, through
        // any reader, hit the cache.
        metaCache.putAll(properties);
        return properties;
    }

    /**
     * Reads the channel entry at most once per successful read. Any object type is accepted
     * through toString, and a missing or empty entry is replaced by a fixed string-table default.
     */
    private static String readChannelMeta(Context context) {
        if (cachedChannel == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                // When the manifest has no meta-data, metaData is null; the resulting exception is
                // swallowed and cachedChannel stays null, so the next call tries again.
                Object channelObj = appInfo.metaData.get(StringTable.get(130925));
                String channel = channelObj == null ? null : channelObj.toString();
                if (!TextUtils.isEmpty(channel)) {
                    cachedChannel = channel;
                } else {
                    cachedChannel = StringTable.get(130926);
                }
            } catch (Throwable ignore) { }
        }
        return cachedChannel;
    }

    private static Map<String, String> readMpaasProperties(Context context) {
        return MpaasPropertiesUtil.doGetMpaasProperties(context);
    }
}
