/*
 * Reads sync-related settings from NwConfigServiceUtil, caches them in static fields and derives
 * boolean switches from them. fetchSyncCfg and is2Spanner fetch lazily and keep the value.
 * isSendAllBiz parses the cached sync config as JSON. updateSyncConfigService re-reads both values
 * and then reinitialises SyncConfigStrategy. Debug mode comes from AppInfoUtil and is cached once
 * known, while the permission and sandbox checks go straight to the application context and
 * MixAdapterService.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.configservice.NwConfigServiceUtil;
import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;

import app.scanner.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvConfigHelper {
    
    /**
     * These static caches have no locking. A null or empty value counts as not loaded, so an empty
     * config is fetched again on every call.
     */
    private static String spannerSwitch;
    private static String syncConfig;
    private static Boolean debuggable;
    
    /**
     * Returns whatever the config service gives, null included, and logs only when the value is
     * non-empty.
     */
    private static String fetchConfig(String configKey) {
        String configValue = NwConfigServiceUtil.getConfig(configKey);
        if (!TextUtils.isEmpty(configValue)) {
            String logInfo = new StringBuilder(StringTable.get(55789)).append(configKey).append(StringTable.get(55790)).append(configValue).toString();
            LogUtils.i(StringTable.get(55791), logInfo);
        }
        return configValue;
    }
    
    public static String fetchSyncCfg() {
        if (TextUtils.isEmpty(syncConfig)) {
            syncConfig = fetchConfig(StringTable.get(55792));
        }
        return syncConfig;
    }
    
    public static boolean is2Spanner() {
        if (TextUtils.isEmpty(spannerSwitch)) {
            spannerSwitch = fetchConfig(StringTable.get(55793));
        }
        // TextUtils.equals is null-safe, so a missing switch value yields false.
        return TextUtils.equals(spannerSwitch, StringTable.get(55794));
    }
    
    public static boolean isDebugMode() {
        String tag = StringTable.get(55795);
        try {
            // The value is cached only after a successful lookup. If isDebuggable throws, nothing
            // is stored, the method returns false, and the next call tries again.
            if (debuggable == null) {
                debuggable = AppInfoUtil.isDebuggable();
                LogUtils.i(tag, new StringBuilder(StringTable.get(55796)).append(debuggable).toString());
            }
            return debuggable.booleanValue();
        } catch (Exception e) {
            LogUtils.e(tag, new StringBuilder(StringTable.get(55797)).append(e).append(StringTable.get(55798)).toString());
        }
        return false;
    }
    
    public static boolean isSendAllBiz() {
        String syncCfg = fetchSyncCfg();
        String mtbiz_sync_switch = null;
        String tag = StringTable.get(55799);
        if (!TextUtils.isEmpty(syncCfg)) {
            try {
                JSONObject cfgJo = new JSONObject(syncCfg);
                // optString yields an empty string when the key is absent. That fails the
                // comparison below, just as a parse error that leaves the value null does.
                mtbiz_sync_switch = cfgJo.optString(StringTable.get(55800));
            } catch (JSONException e) {
                LogUtils.e(tag, new StringBuilder(StringTable.get(55801)).append(e).append(StringTable.get(55802)).toString());
            }
        }
        boolean sendBizAll = TextUtils.equals(mtbiz_sync_switch, StringTable.get(55803));
        if (sendBizAll) {
            LogUtils.d(tag, StringTable.get(55805));
        } else {
            LogUtils.d(tag, StringTable.get(55804));
        }
        return sendBizAll;
    }
    
    public static void updateSyncConfigService() {
        // Overwrites both caches with fresh fetches before initConfig runs, so any read of them
        // during it sees the new values. An empty result leaves the lazy getters free to fetch
        // again.
        spannerSwitch = fetchConfig(StringTable.get(55806));
        syncConfig = fetchConfig(StringTable.get(55807));
        SyncConfigStrategy.initConfig();
    }
    
    public static boolean checkRuntimePermission(String permission) {
        Context ctx = AppContextHelper.getApplicationContext();
        // Checks against the application context from AppContextHelper and returns true only for
        // PERMISSION_GRANTED.
        return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    
    public static boolean isSandbox() {
        return MixAdapterService.getInstance().isSandboxEnv();
    }

}
