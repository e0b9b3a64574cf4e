/*
 * Holds a process-wide on/off flag for the sync channel, persisted through PreferenceCache and
 * reported when it changes. The constructor starts enabled and turns off if either of two stored
 * flags is non-empty. disable turns the switch off, persists a marker and reports the new state
 * through AmnetCallbackImpl and ReflectNotifyMmtp. isEnabled and collectDiagnostics read the flag
 * for callers and for diagnostic dumps.
 */
package com.alipay.mobile.rome.syncsdk.store;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.bridge.ReflectNotifyMmtp;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;
import com.alipay.mobile.rome.syncsdk.zlink2.adaptor.AmnetCallbackImpl;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理sync channel开关 (singleton).
 *
 */
public final class SyncChannelSwitch {

    private static volatile SyncChannelSwitch instance = null;

    private final Context appContext;

    /**
     * volatile, so a change made on one thread is seen by isEnabled on others.
     */
    private volatile boolean enabled;

    private SyncChannelSwitch() {
        enabled = true;
        appContext = AppContextHelper.getApplicationContext();

        String storedFlag = PreferenceCache.getInstance()
                .getValue(appContext, StringTable.get(12757));
        // A non-empty first flag disables the switch and returns without reporting anything.
        if (!TextUtils.isEmpty(storedFlag)) {
            enabled = false;
            return;
        }

        String disabled = PreferenceCache.getInstance()
                .getValue(appContext, StringTable.get(12758));
        if (!TextUtils.isEmpty(disabled)) {
            enabled = false;
            disable();
        }
    }

    public static SyncChannelSwitch getInstance() {
        if (instance == null) {
            synchronized (SyncChannelSwitch.class) {
                if (instance == null) {
                    instance = new SyncChannelSwitch();
                }
            }
        }
        return instance;
    }

    /**
     * 上报状态到长链
     */
    private static void reportSyncChannel() {
        // Fills a fresh map from AmnetCallbackImpl's sync-channel data and passes it to
        // ReflectNotifyMmtp.
        HashMap<String, String> params = new HashMap<>();
        AmnetCallbackImpl.collectSyncChannel(params);
        ReflectNotifyMmtp.onSyncInitInfoChanged(params);
    }

    /**
     * 关闭开关（仅在开启时生效），持久化并上报状态
     */
    public final void disable() {
        // Calls on an already-off switch do nothing. Because nothing shown sets enabled back to
        // true, the marker is written and the report sent at most once per instance.
        if (!enabled) {
            return;
        }
        enabled = false;

        LogUtils.d(StringTable.get(12765), StringTable.get(12766));
        PreferenceCache.getInstance()
                .putValue(appContext, StringTable.get(12767), StringTable.get(12768));
        reportSyncChannel();
    }

    public final boolean isEnabled() {
        LogUtils.d(StringTable.get(12770), StringTable.get(12769) + enabled);
        return enabled;
    }

    /**
     * 收集诊断、排障信息
     */
    public final void collectDiagnostics(Map<String, String> info) {
        // Goes through isEnabled, so each diagnostics dump also writes a debug log line.
        if (isEnabled()) {
            info.put(StringTable.get(12759), StringTable.get(12760));
        } else {
            info.put(StringTable.get(12759), StringTable.get(12761));
        }
        info.put(StringTable.get(12762), StringTable.get(12763));
        info.put(StringTable.get(12764), LongLinkAppInfo.getInstance().getAppName());

        LongLinkManager2.getInstance().collectOldVersion(info);
    }
}
