/* Stand-in for the security SDK's secure key-value store JNI entry. Its native store is not here:
 * writes and deletes fail, reads find nothing. */
package com.alipay.alipaysecuritysdk.secstore.bridge;

import com.alipay.alipaysecuritysdk.common.model.SecStoreResult;

public class SecStoreNativeBridge {
    public static final int ENGINE_ABSENT = -1;

    public static int setKV(String dataDir, String key, String value, int mode) {
        return ENGINE_ABSENT;
    }

    public static int delKV(String dataDir, String key, int mode) {
        return ENGINE_ABSENT;
    }

    public static SecStoreResult getKV(String dataDir, String key, int mode) {
        return null;
    }
}
