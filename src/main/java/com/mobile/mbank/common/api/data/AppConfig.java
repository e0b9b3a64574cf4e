/*
 * Groups app-wide string constants in one class so that every reader shares the same values.
 */
package com.mobile.mbank.common.api.data;

import app.scanner.StringTable;

public class AppConfig {

    // 以下常量的值由静态初始化块在类加载时填入
    public static final String H5_LOGIN_SUCCESS = null;
    public static final String REGISTER_CALLBACK_URL = null;
    public static final String REGISTER_MOBILENO = null;
    public static final String REPSONSE_OK = null;

    public static final String GESTURE_REMAIN_TIME = null;

    public static final String INPUT_GESTURE_REMAIN_TIME = null;

    public static final String HEAD_GESTURE_LOCK = null;
    public static final String HEAD_FINGERPRINT_LOCK = null;

    public static final String NOT_REMIND_SET = null;
    public static final String OPEN_GESTURE_LOCK_ACCOUNT = null;
    public static final String OPEN_FINGERPRINT_PAY_ACCOUNT = null;
    public static final String OPEN_FINGERPRINT_LOGIN_ACCOUNT = null;

    public static final String CLOSE_APP_UPDATE = null;
    public static final String NOTIFY_PREFIX = null;

    public static final String GESTURE_PASSWORD = null;
    public static final String GESTURE_PATH_HIDE = null;
    public static final String GESTURE_PATH_SHOW = null;
    public static final String GESTURE_PATH_STATE = null;

    static {
        // Runs once when the class is initialized; null is not a compile-time constant, so other
        // classes read these fields at run time instead of inlining null, and they see whatever
        // this call leaves in them.
        StringTable.initFields(AppConfig.class, 967);
    }

}
