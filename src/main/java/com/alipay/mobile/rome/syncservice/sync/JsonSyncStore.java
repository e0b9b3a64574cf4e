/*
 * Stores long values and string fields as JSON objects serialized into single preference entries:
 * one object per user id, one per scope, and objects under fixed device and global keys. Every
 * update reads the whole object through readString, changes one field and writes it back through
 * writeString, so the appName routing inherited from SharedPrefsStore applies. The key helpers and
 * overridden prefixes set which entries are touched. Reads return 0 or null on missing data, while
 * loadGlobalJson and getScopedJson rethrow parse errors.
 */
package com.alipay.mobile.rome.syncservice.sync;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;

import app.scanner.M;

import org.json.JSONObject;

public final class JsonSyncStore extends SharedPrefsStore {

    private JsonSyncStore() {
    }

    private static final class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is built
         * lazily and once, without explicit locking.
         */
        static final JsonSyncStore INSTANCE = new JsonSyncStore();
    }

    public static JsonSyncStore getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private static String userKey(String userId) {
        // setLong, getLong, getUserJson and removeScopedKeys all use this prefix, so they touch
        // one object per user id.
        return M.b(50717) + userId;
    }

    private static String scopedKey(String scope) {
        return M.b(50718) + scope;
    }

    @Override
    public final boolean setLong(String key, long value, String uid, String appName) {
        JSONObject stored;
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            if (Biz.BizDimeEnum.USER == BizRegisterFactory.forAppName(appName).getDimension(key)) {
                // An empty uid falls back to AccountIdProvider's user id; if that is empty too,
                // nothing is written and false is returned.
                if (TextUtils.isEmpty(uid)) {
                    uid = AccountIdProvider.getUserId();
                    if (TextUtils.isEmpty(uid)) {
                        return false;
                    }
                }
                String userJson = readString(userKey(uid), appName);
                if (TextUtils.isEmpty(userJson)) {
                    stored = new JSONObject();
                } else {
                    stored = new JSONObject(userJson);
                }
                // put replaces any earlier value of the key and keeps the other fields; for
                // example {"a":1} with key b and value 2 is rewritten as {"a":1,"b":2}.
                stored.put(key, value);
                writeString(userKey(uid), stored.toString(), appName);
            } else {
                // Every non-USER dimension, including an unregistered one, lands in the single
                // device object.
                String deviceJson = readString(M.b(50722), appName);
                if (TextUtils.isEmpty(deviceJson)) {
                    stored = new JSONObject();
                } else {
                    stored = new JSONObject(deviceJson);
                }
                stored.put(key, value);
                writeString(M.b(50722), stored.toString(), appName);
            }
        } catch (Exception e) {
            // Stored text that is not valid JSON, or a failing dimension lookup, ends here and
            // returns false without writing.
            LogUtils.d(M.b(50724), M.b(50723) + e);
            return false;
        }
        return true;
    }

    @Override
    public final long getLong(String key, String uid, String appName) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        try {
            if (Biz.BizDimeEnum.USER == BizRegisterFactory.forAppName(appName).getDimension(key)) {
                if (TextUtils.isEmpty(uid)) {
                    uid = AccountIdProvider.getUserId();
                }
                String userJson = readString(userKey(uid), appName);
                if (TextUtils.isEmpty(userJson)) {
                    return 0;
                }
                // optLong returns 0 when the key is missing and converts a numeric string; stored
                // text that fails to parse is caught below and also yields 0.
                return new JSONObject(userJson).optLong(key);
            }
            String deviceJson = readString(M.b(50725), appName);
            if (TextUtils.isEmpty(deviceJson)) {
                return 0;
            }
            return new JSONObject(deviceJson).optLong(key);
        } catch (Exception e) {
            LogUtils.e(M.b(50727), M.b(50726) + e);
            return 0;
        }
    }

    /**
     * Returns the JSON stored under a fixed key, or null; parse errors are thrown.
     */
    public final JSONObject loadGlobalJson(String appName) {
        try {
            String stored = readString(M.b(50733), appName);
            if (!TextUtils.isEmpty(stored)) {
                return new JSONObject(stored);
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the JSON stored under the user key of the given id, or null.
     */
    public final JSONObject getUserJson(String userId, String appName) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        try {

            String user = readString(userKey(userId), appName);
            if (!TextUtils.isEmpty(user)) {

                return new JSONObject(user);
            }
            return null;
        } catch (Exception e) {
            LogUtils.e(M.b(50735), M.b(50734) + e);
            return null;
        }

    }

    /**
     * Unlike loadGlobalJson, a parse failure here is logged and null is returned.
     */
    public final JSONObject readGlobalJson(String appName) {
        JSONObject json = null;
        try {
            String stored = readString(M.b(50730), appName);
            if (!TextUtils.isEmpty(stored)) {
                json = new JSONObject(stored);
            }

        } catch (Exception e) {
            LogUtils.e(M.b(50732), M.b(50731) + e);
        }

        return json;
    }

    /**
     * Returns the JSON stored under the scoped key of the given scope, or null; parse errors are thrown.
     */
    public final JSONObject getScopedJson(String scope, String appName) {
        JSONObject json = null;
        try {
            // An empty scope returns null before any read.
            if (!TextUtils.isEmpty(scope)) {

                String stored = readString(scopedKey(scope), appName);
                if (!TextUtils.isEmpty(stored)) {
                    json = new JSONObject(stored);
                }
                return json;
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes both the user entry and the scoped entry built from the same id, each routed by
     * appName.
     */
    public final void removeScopedKeys(String id, String appName) {

        removeString(userKey(id), appName);
        removeString(scopedKey(id), appName);

    }

    public final void clearGlobalJson(String appName) {
        removeString(M.b(50736), appName);
        removeString(M.b(50737), appName);
    }

    public final void putJsonField(String scope, String field, String value, String appName) {
        JSONObject json;
        // An empty field or an empty value returns without touching storage, so this method never
        // clears a field.
        if (TextUtils.isEmpty(field)) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                // An empty scope targets a fixed key instead of a scoped one; both branches
                // otherwise follow the same steps.
                if (TextUtils.isEmpty(scope)) {
                    String fixedKeyJson = readString(M.b(50719), appName);
                    if (TextUtils.isEmpty(fixedKeyJson)) {
                        json = new JSONObject();
                        json.put(field, value);
                        writeString(M.b(50719), json.toString(), appName);

                        return;
                    }
                    json = new JSONObject(fixedKeyJson);
                    // optString gives an empty string for a missing field, which never equals the
                    // non-empty value, so the write is skipped only when the stored field already
                    // holds the same text. For example, {"a":"1"} with field a and value 1 returns
                    // here, while value 2 rewrites it as {"a":"2"}.
                    if (TextUtils.equals(json.optString(field), value)) {
                        return;
                    }
                    json.put(field, value);
                    writeString(M.b(50719), json.toString(), appName);
                    return;
                }
                String scopedJson = readString(scopedKey(scope), appName);
                if (TextUtils.isEmpty(scopedJson)) {
                    json = new JSONObject();
                    json.put(field, value);
                    writeString(scopedKey(scope), json.toString(), appName);

                    return;
                }
                json = new JSONObject(scopedJson);
                if (TextUtils.equals(json.optString(field), value)) {
                    return;
                }
                json.put(field, value);
                writeString(scopedKey(scope), json.toString(), appName);
            } catch (Exception e) {
                // Invalid stored JSON is logged at debug level and the entry is left as it was.
                LogUtils.d(M.b(50721), M.b(50720) + e);
            }
        }
    }

    @Override
    protected final String getDevicePrefix() {
        return M.b(50728);
    }

    @Override
    protected final String getUserPrefix() {
        return M.b(50729);
    }

    /**
     * Rethrows any throwable, checked ones included, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable is thrown as is.
        // Callers infer T as RuntimeException, and the return type lets them write throw
        // sneakyThrow(...) so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
