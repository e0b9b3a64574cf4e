/*
 * Bridges sync connection events into the rest of the service. Messages are republished as
 * in-process local broadcasts, and raw received bytes go to the downstream dispatcher. Pause,
 * disconnect and reconnect events request sync triggers, and disconnect and reconnect also reload
 * pending upstream work.
 */
package com.mpaas.mobile.rome.syncservice.callback;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mpaas.mobile.rome.syncsdk.SyncCallback;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.sync.SyncTrigger;
import com.mpaas.mobile.rome.syncservice.sync.handler.DownstreamDispatcher;
import com.mpaas.mobile.rome.syncservice.up.SyncUpManager;

import app.scanner.StringTable;

public final class BroadcastSyncCallback implements SyncCallback {
    private final String actionPrefix = StringTable.get(37467);
    private volatile Context context;

    public BroadcastSyncCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void broadcastMessage(String action, String message) {
        SyncLogger.info(StringTable.get(37473), StringTable.get(37470) + action + StringTable.get(37471) + message + StringTable.get(37472));
        if (action == null || action.length() <= 0) {
            SyncLogger.warn(StringTable.get(37473), StringTable.get(37474));
        }
        // The broadcast action is a fixed string-table prefix joined to the given action, so
        // receivers must register for the prefixed name; a null or empty action only logs a
        // warning, and the intent is still sent.
        String fullAction = StringTable.get(37475) + action;
        Intent intent = new Intent(fullAction);
        intent.putExtra(StringTable.get(37476), message);
        // LocalBroadcastManager delivers only within this app's process, using the context passed
        // to the constructor.
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        SyncLogger.debug(StringTable.get(37473), StringTable.get(37477) + fullAction + StringTable.get(37478));
    }

    @Override
    public final void onPause() {
        SyncTrigger.getInstance().request1001();
    }

    @Override
    public final void onDisconnect() {
        SyncLogger.info(StringTable.get(37468), StringTable.get(37469));
        SyncTrigger.getInstance().request1001();
        SyncUpManager.getInstance().triggerReload();
    }

    @Override
    public final void onReconnect() {
        SyncTrigger.getInstance().request3001();
        SyncUpManager.getInstance().triggerReload();
    }

    @Override
    public final void onDataReceived(byte[] data) {
        DownstreamDispatcher.getInstance().onReceive(data);
    }
}
