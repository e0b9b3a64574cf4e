// Stand-in for the push process's IPC adapter: this app has no separate push process, so the
// messages meant for it are logged and the push-to-sync listener is only held.
package com.alipay.mobile.rome.syncadapter.api;

import android.util.Log;

public class IPCAdapterService {
    private static final IPCAdapterService INSTANCE = new IPCAdapterService();
    private volatile PushToSyncWrapperListener listener;

    public static IPCAdapterService getInstance() { return INSTANCE; }

    public void registerPushToSyncListener(PushToSyncWrapperListener listener) { this.listener = listener; }

    public void sendMsgToPush(String action, String id, String data) { Log.i("IPCAdapterService", "to push: " + action + " " + id); }

    public void sendAckMsgToPush(String action, String target, byte[] data) { Log.i("IPCAdapterService", "ack to push: " + action + " " + target); }
}
