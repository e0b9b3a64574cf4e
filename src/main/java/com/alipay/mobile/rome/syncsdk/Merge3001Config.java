/*
 * Derives two merge flags from SyncConfigStrategy and caches one between calls.
 * isOnlyToLinkForInit computes only-to-link AND ST-merge-3001 and stores the result.
 * isSTMerge3001ForST then returns true whenever that stored value was true, and otherwise reads
 * the live ST-merge-3001 setting.
 */
package com.alipay.mobile.rome.syncsdk;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.M;

public class Merge3001Config {

    private volatile static Merge3001Config instance;

    private Merge3001Config() {
        onlyToLinkForInit = false;
    }

    public static Merge3001Config getInstance() {
        if (instance == null) {
            synchronized (Merge3001Config.class) {
                if (instance == null) {
                    instance = new Merge3001Config();
                }
            }
        }
        return instance;

    }

    /**
     * Written only by the constructor and isOnlyToLinkForInit, and read under the same monitor as
     * that write.
     */
    private boolean onlyToLinkForInit;

    public synchronized boolean isOnlyToLinkForInit() {
        final boolean o2l = SyncConfigStrategy.isOnlyToLink();
        final boolean st3001 = SyncConfigStrategy.isSTMerge3001();
        boolean flag = o2l && st3001;
        onlyToLinkForInit = flag;
        LogUtils.d(M.b(121505), M.b(121506) + o2l + M.b(121507) + st3001);
        return flag;
    }

    /**
     * If isOnlyToLinkForInit has not run, the cached flag is false, so the live strategy value
     * decides. Once it has cached true, the answer stays true even if the live setting later turns
     * false.
     */
    public synchronized boolean isSTMerge3001ForST() {
        boolean st = false;

        if (onlyToLinkForInit) {
            st = true;
            if (SyncConfigStrategy.isSTMerge3001()) {
                LogUtils.w(M.b(121508), M.b(121509));
            }
        } else {
            st = SyncConfigStrategy.isSTMerge3001();
        }

        LogUtils.d(M.b(121510), M.b(121511) + st);

        return st;
    }

}
