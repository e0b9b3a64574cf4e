/*
 * Persists string and long values in Android SharedPreferences behind a static in-memory cache,
 * and splits long keys into a device-level form and a per-user form. getLong and setLong ask the
 * Biz registered for the app name for a key's dimension. They then route to getLongRaw/setLongRaw
 * or getLongByKey/setLongForKey, which build the stored key from a prefix and reach storage only
 * through readString, writeString and removeString. Those hooks default to the cached getString,
 * putString3 and remove2, and subclasses override them and the two prefix methods to redirect
 * storage. Longs are kept as decimal strings and parsed on read.
 */
package com.alipay.mobile.rome.syncservice.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.RecordStore;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;

import app.scanner.M;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseSyncStore {

    /**
     * Only set by the suffix constructor; the no-argument constructor leaves it null.
     */
    protected String prefsName;
    protected final Context context = AppContextHelper.getApplicationContext();
    protected volatile SharedPreferences prefs;

    /**
     * Static, so every instance and subclass shares one map keyed by the stored key alone,
     * whichever file the value was written to.
     */
    protected static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();

    BaseSyncStore() {

        this.prefs = context.getSharedPreferences(M.b(50739), Context.MODE_PRIVATE);
    }

    public final boolean isConfigured() {
        // True only when the value under a fixed key is non-empty, read through getString without
        // any app name.
        return !TextUtils.isEmpty(getString(M.b(50747)));
    }

    public long getLong(String key, String uid, String appName) {
        // The dimension comes from the Biz registered for appName; an empty uid is replaced by the
        // current user id from LongLinkAppInfo.
        Biz.BizDimeEnum dimension = BizRegisterFactory.forAppName(appName).getDimension(key);
        long value;
        if (Biz.BizDimeEnum.USER == dimension) {
            String userId = TextUtils.isEmpty(uid) ? LongLinkAppInfo.getInstance().getUserId() : uid;
            value = getLongByKey(userId, key, appName);
        } else {
            // For a dimension that is neither USER nor DEVICE, the error is logged and the
            // per-user value wins when positive; a zero or negative user value, or an empty user
            // id, falls through to the device key. For example, a user value of 5 returns 5, while
            // 0 returns the device value.
            if (Biz.BizDimeEnum.DEVICE != dimension) {
                StringBuilder sb = new StringBuilder(M.b(50752));
                sb.append(key);
                sb.append(M.b(50753));
                LogUtils.e(M.b(50754), sb.toString());
                long longByKey = getLongByKey(TextUtils.isEmpty(uid) ? LongLinkAppInfo.getInstance().getUserId() : uid, key, appName);
                if (longByKey > 0) {
                    return longByKey;
                }
            }
            value = getLongRaw(key, appName);
        }
        return value;
    }

    public final long getLongDefault(String key, String appName) {
        return getLong(key, null, appName);
    }

    public final long getLongRaw(String key, String appName) {
        String stored = readString(getDevicePrefix() + key, appName);
        long value = 0;
        if (!TextUtils.isEmpty(stored)) {
            // A stored value that is not a decimal long makes parseLong throw
            // NumberFormatException to the caller; an empty or missing value yields 0.
            value = Long.parseLong(stored);
        }
        return value;
    }

    /**
     * Writes the value to the base preferences file and the in-memory cache.
     *
     * @param key   key
     * @param value value
     */
    final boolean putString3(String key, String value) {
        try {
            // A cleared prefs field is reopened on a fixed file. apply() writes to disk in the
            // background, and the cache update makes the value visible to getString straight away.
            if (this.prefs == null) {
                this.prefs = this.context.getSharedPreferences(M.b(50766), Context.MODE_PRIVATE);
            }
            this.prefs.edit().putString(key, value).apply();
            cache.put(key, value);
            return true;
        } catch (Exception e) {
            LogUtils.e(M.b(50769), M.b(50767) + e + M.b(50768));
            return false;
        }
    }

    public final void reset(String appName) {
        // Goes through writeString, so a subclass routes it by appName.
        writeString(M.b(50745), M.b(50746), appName);
    }

    public final long getLongByKey(String userId, String key, String appName) {
        long value = 0;
        // An empty user id reads nothing and returns 0, matching setLongForKey, which writes
        // nothing in that case.
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        // The stored key joins the user prefix, the user id, a fixed separator and the key, so
        // each user keeps a separate value for the same key.
        String userKey = getUserPrefix() + userId + M.b(50760) + key;
        String stored = readString(userKey, appName);
        if (!TextUtils.isEmpty(stored)) {
            value = Long.parseLong(stored);
        }
        return value;
    }

    public boolean setLong(String key, long value, String uid, String appName) {
        Biz.BizDimeEnum dimension = BizRegisterFactory.forAppName(appName).getDimension(key);
        if (Biz.BizDimeEnum.USER == dimension) {
            String userId = TextUtils.isEmpty(uid) ? LongLinkAppInfo.getInstance().getUserId() : uid;
            return setLongForKey(userId, key, value, appName);
        } else {
            // Unlike getLong, an unknown dimension is only logged and returns false without
            // writing anything.
            if (Biz.BizDimeEnum.DEVICE == dimension) {
                return setLongRaw(key, value, appName);

            } else {
                StringBuilder sb = new StringBuilder(M.b(50748));
                sb.append(key);
                sb.append(M.b(50749));
                LogUtils.e(M.b(50750), sb.toString());
                return false;
            }
        }
    }

    /**
     * Uses a base preferences file whose name ends with the given suffix.
     *
     * @param suffix suffix of the preferences file name
     */
    BaseSyncStore(String suffix) {
        this.prefsName = M.b(50740) + suffix;
        // The resulting file name is also recorded in RecordStore under a fixed key.
        RecordStore.put(M.b(50741), this.prefsName);
        this.prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        LogUtils.i(M.b(50744), M.b(50742) + this.prefsName + M.b(50743));


    }

    final void remove2(String key) {
        try {

            // The cache entry goes first, so getString cannot return the removed value even if the
            // file edit throws, and again after the edit, as a read in between caches the old value.
            cache.remove(key);
            if (this.prefs == null) {

                this.prefs = this.context.getSharedPreferences(M.b(50762), Context.MODE_PRIVATE);
            }
            this.prefs.edit().remove(key).apply();
            cache.remove(key);
        } catch (Exception e) {
            LogUtils.e(M.b(50765), M.b(50763) + e + M.b(50764));
        }

    }

    /**
     * Stores the value as a string under the device-level key.
     *
     * @param key
     * @param value
     * @param appName
     */

    public final boolean setLongRaw(String key, long value, String appName) {
        return writeString(getDevicePrefix() + key, String.valueOf(value), appName);

    }

    final String getString(String key) {

        ConcurrentHashMap<String, String> concurrentHashMap = cache;
        String value = concurrentHashMap.get(key);
        // An empty cached string counts as a miss, so the file is read again; a value found in the
        // file is cached, while a missing one is not cached and null is returned.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            if (this.prefs == null) {
                this.prefs = this.context.getSharedPreferences(M.b(50756), Context.MODE_PRIVATE);
            }
            value = this.prefs.getString(key, null);
            if (value != null) {
                concurrentHashMap.put(key, value);
            }
        } catch (Exception e) {
            LogUtils.e(M.b(50759), M.b(50757) + e + M.b(50758));
        }

        // On an exception the error is logged and swallowed, and the method returns whatever value
        // held before the failure.
        return value;
    }

    public final boolean setLongForKey(String userId, String key, long value, String appName) {
        boolean written = false;
        if (!TextUtils.isEmpty(userId)) {
            written = writeString(getUserPrefix() + userId + M.b(50751) + key, String.valueOf(value), appName);
        }
        return written;
    }

    /**
     * Every read, write and remove in this class goes through these hooks. SharedPrefsStore
     * overrides them to pick a file per appName, while here appName is ignored.
     */
    String readString(String key, String appName) {
        return getString(key);
    }

    boolean writeString(String key, String value, String appName) {
        return putString3(key, value);
    }

    void removeString(String key, String appName) {
        remove2(key);
    }

    /**
     * JsonSyncStore overrides both prefixes, which changes the stored keys used by the raw and
     * per-user long methods.
     */
    String getDevicePrefix() {
        return M.b(50755);
    }

    String getUserPrefix() {
        return M.b(50761);
    }

}
