package com.alipay.mobile.rome.syncsdk.config;

/**
 * Reconnect control: the failure count, the connect sequence and the reason of the last connect.
 */
public class ReconnCtrl {
    private static final int MAX_FAIL_COUNT = 10;
    private static volatile int failCount = 0;
    private static volatile int connSeq = 0;
    private static volatile String connAction = "";
    private static volatile boolean forceStopped = false;

    public static synchronized void addFailCount() { failCount++; }

    public static synchronized void decreaseFailCount() { if (failCount > 0) failCount--; }

    public static int getFailCount() { return failCount; }

    /** Reconnecting stops after too many failures in a row. */
    public static boolean isReconnEnable() { return failCount < MAX_FAIL_COUNT; }

    public static boolean isForceStopped() { return forceStopped; }

    public static int getConnSeq() { return connSeq; }

    public static synchronized void resetConnSeq() { connSeq = 0; }

    public static String getConnAction() { return connAction; }

    /** Each connect reason counts as one more connect of the sequence. */
    public static synchronized void setConnAction(String action) {
        connAction = action;
        connSeq++;
    }

    /** A connect the user's own action asked for: the failures so far no longer hold it back. */
    public static synchronized void setConnActionActive() {
        failCount = 0;
        forceStopped = false;
    }
}
