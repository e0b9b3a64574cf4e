/*
 * Keeps a per-user fingerprint switch in AppCache's database storage, keyed by a table-string
 * prefix plus the current user id.
 */
package com.mobile.mbank.common.api.data;

import androidx.annotation.NonNull;

import app.scanner.StringTable;

public class AppBiometricData {

    /**
     * Looks in memory, then the database, then falls back to a fixed table string, so keys always
     * get a non-null suffix.
     */
    @NonNull
    private static String getBiometricUserId() {
        String sessionId = AppCache.getInstance().getCache(StringTable.get(114539), true);
        if (sessionId == null) {
            sessionId = StringTable.get(114540);
        }
        return sessionId;
    }

    /**
     * 获取本地生物识别状态
     */
    public static boolean isLocalFingerprintStateOpen() {
        String local;
        local = AppCache.getInstance().getStorageData(StringTable.get(114543) + AppBiometricData.getBiometricUserId());
        // Calling equals on the constant makes a missing stored value return false.
        return StringTable.get(114544).equals(local);
    }

    public static void closeBiometricFingerprint() {
        AppCache.getInstance().putStorageData(StringTable.get(114541) + AppBiometricData.getBiometricUserId(), StringTable.get(114542));
    }

    public static void openBiometricFingerprint() {
        AppCache.getInstance().putStorageData(StringTable.get(114545) + AppBiometricData.getBiometricUserId(), StringTable.get(114546));
    }
}
