package com.alipay.mobile.rome.syncsdk.util;

/**
 * Whether the app is in the foreground and the screen on, as the lifecycle events report them.
 */
public class AppStatusUtils {
    public enum AppStatus { FOREGROUND, BACKGROUND }

    public enum ScreenStatus { SCREEN_ON, SCREEN_OFF }

    public static volatile ScreenStatus SCREEN_STATUS = ScreenStatus.SCREEN_ON;
    private static volatile AppStatus appStatus = AppStatus.FOREGROUND;

    public static AppStatus getCurrentAppStatus() { return appStatus; }

    public static void updateAppStatus(AppStatus status) { appStatus = status; }

    public static boolean isForeground() { return appStatus == AppStatus.FOREGROUND; }

    public static boolean isBackground() { return appStatus == AppStatus.BACKGROUND; }

    public static boolean isScreenOn() { return SCREEN_STATUS == ScreenStatus.SCREEN_ON; }

    public static boolean isScreenOff() { return SCREEN_STATUS == ScreenStatus.SCREEN_OFF; }

    /** The status as the monitor records it: 1 foreground, 0 background. */
    public static String getAppStatusValue(AppStatus status) { return status == AppStatus.FOREGROUND ? "1" : "0"; }
}
