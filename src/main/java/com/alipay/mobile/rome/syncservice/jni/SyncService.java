/*
 * A Java facade that routes each sync-service operation to SyncServiceInner through
 * SyncNativeDelegate, wrapping the call in a NativeCallable or NativeRunnable. Only
 * sendUpstreamMessage goes through executeSync and hands back a value. The other methods pass a
 * runnable to execute and return nothing. Arguments are declared final so the anonymous wrappers
 * can capture them.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.jni.SyncNativeDelegate;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.NativeCallable;
import com.alipay.mobile.rome.syncsdk.util.NativeRunnable;

import app.scanner.StringTable;

public class SyncService {
    public static String sendUpstreamMessage(final SyncUpMessage message) {
        try {
            // executeSync returns the String that SyncServiceInner.sendUpstreamMessage produced
            // inside the wrapper.
            return SyncNativeDelegate.executeSync(new NativeCallable<String>() {
                @Override
                protected String execute() {
                    return SyncServiceInner.sendUpstreamMessage(message);
                }
            });
        } catch (Exception e) {
            // Any exception from the delegate is logged here, not rethrown.
            String value = new StringBuilder().append(StringTable.get(113809)).append(e).append(StringTable.get(113810))
                    .toString();
            LogUtils.e(StringTable.get(113811), value);
        }

        // This is reached only on the failure path, and callers receive this fixed table string
        // instead of a result.
        return StringTable.get(113812);
    }

    /**
     * sync_key is passed through as a long with no range check at this layer.
     */
    public static void flushDownstreamSyncKey(final String appName, final String business, final String principalId, final long sync_key) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected void execute() {
                SyncServiceInner.flushDownstreamSyncKey(appName, business, principalId, sync_key);
            }
        });
    }

    public static void registerDownstreamBusiness(
            final String appName, final String business,final ISyncCallback callback) {
        // The callback object is captured and handed on; this class keeps no field referring to
        // it.
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected void execute() {
                SyncServiceInner.registerDownstreamBusiness(appName, business, callback);
            }
        });
    }

    /**
     * SyncPushAdapter.registerListener is one caller, supplying its forwarding callback.
     */
    public static void registerPushBusiness(final ISyncCallback callback) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected void execute() {
                SyncServiceInner.registerPushBusiness(callback);
            }
        });
    }

    public static void registerUpstreamBusiness(
            final String appName, final String business,final ISyncUpCallback callback) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected void execute() {
                SyncServiceInner.registerUpstreamBusiness(appName, business, callback);
            }
        });
    }

    /**
     * Reports receipt of the given message to the inner service, and no return value reaches the
     * caller.
     */
    public static void reportBusinessMessageReceived(final SyncMessage message) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected void execute() {
                SyncServiceInner.reportBusinessMessageReceived(message);
            }
        });
    }

    /**
     * Mirrors registerDownstreamBusiness and is identified by the same appName and business pair.
     */
    public static void unregisterDownstreamBusiness(final String appName, final String business) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected void execute() {
                SyncServiceInner.unregisterDownstreamBusiness(appName, business);
            }
        });
    }

    /**
     * Mirrors registerUpstreamBusiness and is keyed by the same appName and business pair.
     */
    public static void unregisterUpstreamBusiness(final String appName, final String business) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected void execute() {
                SyncServiceInner.unregisterUpstreamBusiness(appName, business);
            }
        });
    }
}
