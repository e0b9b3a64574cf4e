/*
 * Holds two lazily created SharedPrefsStore instances, one on the base file of the no-argument
 * constructor and one on a suffix-named file. Both use double-checked locking on the class monitor
 * with volatile fields. getNamedInstance also creates the default instance under the same lock.
 */
package com.alipay.mobile.rome.syncservice.sync;

import app.scanner.M;

/**
 * Shared instances of {@link SharedPrefsStore}.
 */
public final class DefaultSyncStore extends SharedPrefsStore {
    private static volatile DefaultSyncStore instance;
    /**
     * Created with a fixed suffix, so it writes to its own base file but still shares
     * BaseSyncStore's static cache.
     */
    private static volatile DefaultSyncStore scopedInstance;

    private DefaultSyncStore() {
    }

    /**
     * Singleton storage use.
     *
     * @return singleton
     */
    public static DefaultSyncStore getInstance() {
        if (instance == null) {
            synchronized (DefaultSyncStore.class) {
                if (instance == null) {
                    instance = new DefaultSyncStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the instance with its own base preferences file; also creates the default instance.
     */
    public static DefaultSyncStore getNamedInstance() {
        if (scopedInstance == null) {
            synchronized (DefaultSyncStore.class) {
                if (instance == null) {
                    instance = new DefaultSyncStore();
                }
                if (scopedInstance == null) {
                    scopedInstance = new DefaultSyncStore(M.b(50565));
                }
            }
        }
        return scopedInstance;
    }

    private DefaultSyncStore(final String suffix) {
        super(suffix);
    }


}
