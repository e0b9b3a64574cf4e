/*
 * send() has each subclass build its payload bytes, then hands them to the SyncManager singleton
 * for sending.
 */
package com.mpaas.mobile.rome.syncservice.uplink;

import com.mpaas.mobile.rome.syncservice.core.SyncManager;

public abstract class BaseUplink {
    public final void send() {
        byte[] data = buildPayload();
        sendBytes(data);
    }

    protected static void sendBytes(byte[] data) {
        SyncManager.getInstance().sendBytes(data);
    }

    protected abstract byte[] buildPayload();
}
