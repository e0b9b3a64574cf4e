package com.mobile.mbank.common.api.utils;

import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.launcher.h5nebula.plugins.loginplugin.LoginPlugin;

/**
 * Login-related settings kept in AppPreference.
 */
public class PreferencesUtils {
    private static final String CLOSE_UPDATE = "closeUpdate";
    private static final String GESTURE_PATH_STATE = "gesturePathState";
    private static final String OPEN_FINGER_PRINT_LOGIN_ACCOUNT = "openFingerPrintLoginAccount";
    private static final String OPEN_FINGER_PRINT_PAY_ACCOUNT = "openFingerPrintPayAccount";
    private static final String OPEN_GESTURE_LOCK_ACCOUNT = "openGestureLockAccount";

    /**
     * true once the user closed the update prompt.
     */
    public static boolean getCloseUpdate() {
        return AppPreference.getInstance().getSharePreferences(CLOSE_UPDATE, false);
    }

    public static void setCloseUpdate(boolean close) {
        AppPreference.getInstance().setSharedPreferences(CLOSE_UPDATE, close);
    }

    public static String getGesturePathState() {
        return AppPreference.getInstance().getSharePreferences(GESTURE_PATH_STATE, "");
    }

    public static void setGesturePathState(String state) {
        AppPreference.getInstance().setSharedPreferences(GESTURE_PATH_STATE, state);
    }

    public static String getOpenFingerPrintLoginAccount() {
        return AppPreference.getInstance().getSharePreferences(OPEN_FINGER_PRINT_LOGIN_ACCOUNT, "");
    }

    public static void setOpenFingerPrintLoginAccount(String accounts) {
        AppPreference.getInstance().setSharedPreferences(OPEN_FINGER_PRINT_LOGIN_ACCOUNT, accounts);
    }

    public static void clearOpenFingerPrintLoginAccount() {
        setOpenFingerPrintLoginAccount("");
    }

    public static String getOpenFingerPrintPayAccount() {
        return AppPreference.getInstance().getSharePreferences(OPEN_FINGER_PRINT_PAY_ACCOUNT, "");
    }

    public static void setOpenFingerPrintPayAccount(String accounts) {
        AppPreference.getInstance().setSharedPreferences(OPEN_FINGER_PRINT_PAY_ACCOUNT, accounts);
    }

    public static String getOpenGestureLockAccount() {
        return AppPreference.getInstance().getSharePreferences(OPEN_GESTURE_LOCK_ACCOUNT, "");
    }

    /**
     * The account logged in last: the first of the history accounts.
     */
    public static String getPresentLoginAccount() {
        return LoginPlugin.getPresentLoginAccount();
    }
}
