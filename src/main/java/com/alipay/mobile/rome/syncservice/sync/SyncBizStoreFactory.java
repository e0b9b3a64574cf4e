package com.alipay.mobile.rome.syncservice.sync;

/**
 * Hands out the one SyncBizStore.
 */
public class SyncBizStoreFactory {
    private static final SyncBizStore STORE = new SyncBizStore();

    public static SyncBizStore getStore() {
        return STORE;
    }
}
