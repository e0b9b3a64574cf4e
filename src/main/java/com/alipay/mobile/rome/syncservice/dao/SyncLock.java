package com.alipay.mobile.rome.syncservice.dao;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The one lock the sync database and the downstream handlers share.
 */
public final class SyncLock {
    private static final SyncLock INSTANCE = new SyncLock();
    private static final ReentrantLock LOCK = new ReentrantLock();

    public static SyncLock getInstance() { return INSTANCE; }

    public static ReentrantLock getLock() { return LOCK; }
}
