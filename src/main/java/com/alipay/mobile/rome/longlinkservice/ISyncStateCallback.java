package com.alipay.mobile.rome.longlinkservice;

/**
 * Told of the long link's state.
 */
public interface ISyncStateCallback {
    enum SyncState { CONNECTING, CONNECTED, CONNECT_FAILED, NOT_AVAILABLE }

    void onSyncState(SyncState state);
}
