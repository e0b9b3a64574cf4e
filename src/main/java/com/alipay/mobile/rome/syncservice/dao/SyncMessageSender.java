package com.alipay.mobile.rome.syncservice.dao;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * Alarms of the sync service (storage failures, foreign users, biz tasks). They are logged and
 * recorded through SyncMonitor.
 */
public final class SyncMessageSender {
    private static final String TAG = "SyncMessageSender";

    private static void send(String kind, String a, String b, String c, String d) {
        LogUtils.w(TAG, kind + ": " + a + ", " + b + ", " + c + ", " + d);
        SyncMonitor.recordInfo(kind, a, b, c);
    }

    public static void sendDefault(String userId) { send("default", userId, null, null, null); }

    public static void sendTagged(String deviceId, String biz) { send("tagged", deviceId, biz, null, null); }

    public static void sendWithTag(String id, String biz) { send("tag", id, biz, null, null); }

    public static void sendWithExtra(String userId, String deviceId, String biz) { send("extra", userId, deviceId, biz, null); }

    public static void sendWithMeta(String table, String error) { send("meta", table, error, null, null); }

    public static void sendWithStats(String errorCode, String errorMsg, String biz, String userId, Long syncKey) {
        send("stats", errorCode, errorMsg, biz, userId + "/" + syncKey);
    }
}
