package com.alipay.mobile.rome.syncservice.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps values in a separate SharedPreferences file per name and falls back to the base store
 * when {@link AccountIdProvider#isEmpty} accepts the name.
 */
public class SharedPrefsStore extends BaseSyncStore {

    /**
     * One SharedPreferences per name, shared by every instance of this class and its subclasses.
     * Entries are never removed, so a file stays open for the life of the process once added.
     */
    private static final Map<String, SharedPreferences> prefsCache = new HashMap<>(1);

    SharedPrefsStore() {
    }


    /**
     * Returns the file for the name and caches it on first use. The file name is a fixed prefix
     * followed by the name.
     */
    private SharedPreferences openPrefs(String name) {
        Map<String, SharedPreferences> map = prefsCache;
        synchronized (SharedPrefsStore.class) {
            SharedPreferences synchronizedMap = map.get(name);
            if (synchronizedMap != null) {
                return synchronizedMap;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(M.b(50610) + name, Context.MODE_PRIVATE);
            map.put(name, sharedPreferences);
            return sharedPreferences;
        }
    }

    /**
     * Reads from the preferences file of the given name, opening it on first use.
     */
    @Override
    final String readString(String key, String appName) {
        // Returned when the file lacks the key, or when the read throws.
        String defaultValue = M.b(50611);
        if (AccountIdProvider.isEmpty(appName)) {
            return super.getString(key);
        }
        try {
            // Opens and caches the file on first use, so data already on disk is read.
            SharedPreferences lookupPrefs = getPrefs(appName);
            if (lookupPrefs == null) {
                return defaultValue;
            }
            return lookupPrefs.getString(key, defaultValue);

        } catch (Exception e) {
            LogUtils.e(M.b(50614), M.b(50612) + e + M.b(50613));
            return defaultValue;
        }
    }

    /**
     * Removes a key from the preferences file of the given name.
     */
    @Override
    final void removeString(String key, String appName) {
        if (AccountIdProvider.isEmpty(appName)) {
            super.remove2(key);
            return;
        }
        try {
            // Opens and caches the file on first use. apply() writes in the background, so disk
            // errors are not caught here.
            getPrefs(appName).edit().remove(key).apply();

        } catch (Throwable th) {
            LogUtils.e(M.b(50620), M.b(50618) + th + M.b(50619));
        }
    }

    SharedPrefsStore(String suffix) {
        super(suffix);
    }

    /**
     * Writes a value to the preferences file of the given name.
     */
    @Override
    final boolean writeString(String key, String value, String appName) {
        if (AccountIdProvider.isEmpty(appName)) {
            return super.putString3(key, value);
        }
        try {
            // True means the edit was queued. apply() does not report the result of the disk
            // write.
            getPrefs(appName).edit().putString(key, value).apply();
            return true;
        } catch (Throwable th) {
            LogUtils.e(M.b(50617), M.b(50615) + th + M.b(50616));
            return false;
        }
    }

    private SharedPreferences getPrefs(String name) {
        return openPrefs(name);
    }
}
