/*
 * Process-wide singleton that funnels connection control, account setup, callbacks and outgoing
 * bytes to one SyncConnection, and serializes those calls on its own monitor. Connection listeners
 * go through SyncConnection's static methods instead. Device id and sync enablement are read or
 * written through preference stores without needing the instance.
 */
package com.mpaas.mobile.rome.syncservice.core;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.mpaas.mobile.rome.syncsdk.SyncCallback;
import com.mpaas.mobile.rome.syncsdk.SyncConnection;
import com.mpaas.mobile.rome.syncsdk.prefs.SyncPreferences;
import com.mpaas.mobile.rome.syncservice.sync.SyncStore;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;

import app.scanner.StringTable;

public final class SyncManager {
    private static volatile SyncManager instance;
    private volatile Context context = SyncContext.getContext();
    /**
     * Field initializers run in textual order, so the context field is already set when it is
     * passed to SyncConnection.getInstance here.
     */
    private volatile SyncConnection syncConnection = SyncConnection.getInstance(this.context);

    public static synchronized SyncManager getInstance() {
        SyncManager syncManager;
        synchronized (SyncManager.class) {
            if (instance == null) {
                instance = new SyncManager();
            }
            syncManager = instance;
        }
        return syncManager;
    }

    private SyncManager() {
    }

    public final synchronized void start() {
        this.syncConnection.start();
    }

    public final synchronized void stop() {
        this.syncConnection.stop();
    }

    public final synchronized void reconnect() {
        this.syncConnection.reconnect();
    }

    public final synchronized void setAccount(String userId, String token) {
        this.syncConnection.setAccount(userId, token);
    }

    public final synchronized boolean isConnected() {
        return this.syncConnection.isConnected();
    }

    public final synchronized void setSyncCallback(SyncCallback callback) {
        this.syncConnection.setSyncCallback(callback);
    }

    public final synchronized void sendBytes(byte[] data) {
        this.syncConnection.sendBytes(data);
    }

    /**
     * Unlike the calls above, this is not synchronized, and it goes to SyncConnection's static
     * listener registration rather than the held connection.
     */
    public final void addConnectionListener(ConnectionListener listener) {
        SyncConnection.addConnectionListener(listener);
    }

    public final void removeConnectionListener(ConnectionListener listener) {
        SyncConnection.removeConnectionListener(listener);
    }

    public static void setDeviceId(String deviceId) {
        SyncPreferences.getInstance().put(StringTable.get(93278), deviceId);
    }

    /**
     * Returns false only when the stored preference equals the string-table value compared here;
     * any other value, including null, which TextUtils.equals finds unequal to a non-null string,
     * yields true.
     */
    public static Boolean isSyncEnabled() {
        if (TextUtils.equals(SyncStore.getInstance().getPref(StringTable.get(93279)), StringTable.get(93280))) {
            return false;
        }
        return true;
    }
}
