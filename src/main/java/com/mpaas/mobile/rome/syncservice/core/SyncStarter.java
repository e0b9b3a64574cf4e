/*
 * Compares the two stored account identifiers with those in SyncConfig on a background
 * sync-receive thread, and wipes local sync data when they change. start only queues the check and
 * returns at once, so callers cannot assume the check has finished when it returns.
 */
package com.mpaas.mobile.rome.syncservice.core;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.prefs.SyncPreferences;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncsdk.util.SyncThreadManager;
import com.mpaas.mobile.rome.syncservice.sync.SyncStore;
import com.mpaas.mobile.rome.syncservice.sync.storage.db.SyncDatabaseHelper;
import com.mpaas.mobile.rome.syncservice.sync.register.BizStorage;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;

import app.scanner.StringTable;

public class SyncStarter {
    private static final String TAG = null;

    // registers this class with the string table
    static {
        StringTable.register(SyncStarter.class, 4076);
    }

    private static void checkAccountChange() {
        SyncConfig config = SyncConfig.getInstance();
        String storedPrimary = SyncPreferences.getInstance().get(StringTable.get(93093));
        String storedSecondary = SyncPreferences.getInstance().get(StringTable.get(93094));
        // If either stored identifier is empty, this is treated as a first run: the current pair
        // is stored and nothing is cleared.
        if (TextUtils.isEmpty(storedPrimary) || TextUtils.isEmpty(storedSecondary)) {
            SyncPreferences.getInstance().put(StringTable.get(93093), config.getPrimaryId());
            SyncPreferences.getInstance().put(StringTable.get(93094), config.getSecondaryId());
        } else if (!TextUtils.equals(storedPrimary, config.getPrimaryId()) || !TextUtils.equals(storedSecondary, config.getSecondaryId())) {
            SyncLogger.debug(TAG, StringTable.get(93095));
            BizStorage.getInstance().clearAll();
            SyncStore.getInstance().clearAll();
            SyncDatabaseHelper.getInstance(SyncContext.getContext()).clearAll();
            SyncPreferences.getInstance().put(StringTable.get(93093), config.getPrimaryId());
            SyncPreferences.getInstance().put(StringTable.get(93094), config.getSecondaryId());
        }
    }

    public static void start() {
        SyncThreadManager.getInstance().execute(SyncThreadManager.ThreadType.SYNC_RECEIVE, new Runnable() {
            @Override
            public final void run() {
                SyncStarter.runCheck();
            }
        });
    }

    /**
     * Package-private entry point used by the queued task; calling it directly runs the check on
     * the caller's thread.
     */
    static void runCheck() {
        checkAccountChange();
    }
}
