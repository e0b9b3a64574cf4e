/* Stand-in for the mini-app runtime's local storage: no mini-app runtime here, so nothing is
 * stored and the size used is 0. */
package com.alipay.mobile.tinyappcommon.storage;

public class TinyAppStorage {
    private static final TinyAppStorage INSTANCE = new TinyAppStorage();

    public static TinyAppStorage getInstance() {
        return INSTANCE;
    }

    public int getCurrentStorageSize() {
        return 0;
    }
}
