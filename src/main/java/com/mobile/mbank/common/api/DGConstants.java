/*
 * Gathers shared String and int constants in one interface. The String fields are null in source.
 * Initialization goes through begin$, which passes the interface and a fixed index to
 * StringTable.initClass and returns true. The nested SecurityToolType does the same for its own
 * fields.
 */
package com.mobile.mbank.common.api;

import app.scanner.StringTable;

public abstract interface DGConstants {
    /**
     * Declared first because interface fields are initialized in textual order, so
     * StringTable.initClass runs before the later fields are assigned.
     */
    public static final boolean begin$ = begin$();

    public static boolean begin$() {
        StringTable.initClass(DGConstants.class, 326);
        return true;
    }

    public static final String DGDEBUG_LOG_TAD = null;

    /**
     * 登录成功的事件
     */
    public static final String AFTER_LOGIN_SUCCESS_EVENT = null;
    /**
     * 登录失败的事件
     */
    public static final String AFTER_LOGIN_FAILD_EVENTBUS = null;

    public static final String AFTER_LOGIN_FAILD_WITH_FINISH_EVENTBUS = null;

    public static final String NAME = null;
    public static final String TYPE = null;
    public static final String URL = null;
    public static final String DATA = null;
    public static final String POST_LOCATION_SET = null;
    public static final String LIVEMD5 = null;
    public static final String START_SHORTCUT_SERVER = null;
    public static final String FONT_SCALE = null;
    public static final String NOT_REMIND_SET = null;
    public static final String CARE_VERSION_SEND_REFRESH_FLOOR = null;

    public static final String CORPORATE_BANK_NO = null;
    public static final String LOGIN_SUCCESS_EVENTBUS = null;

    public static final String AFTER_LOGIN_SUCCESS_EVENT_TAG = null;

    public static final String AFTER_LOGIN_FINISH_EVENTBUS_TAG = null;

    /**
     * A nested interface is initialized separately from DGConstants, on first access to its own
     * non-constant fields, so its begin$ runs on its own schedule.
     */
    interface SecurityToolType {

        public static final boolean begin$ = begin$();

        public static boolean begin$() {
            StringTable.initClass(SecurityToolType.class, 1049);
            return true;
        }

        public static final String TOOL_STRATEGY_LP_RL = null;
        public static final String TOOL_STRATEGY_LP = null;
        public static final String TOOL_STRATEGY_ZW_RL = null;
        public static final String TOOL_STRATEGY_MR = null;
        public static final String TOOL_STRATEGY_ZW = null;
        public static final String TOOL_STRATEGY_OTHER = null;
    }

    /**
     * Interface fields are implicitly public static final, and these int fields are compile-time
     * constants. Callers inline the value at compile time, so StringTable initialization never
     * affects them.
     */
    int CALLBACK_SUC = 0;     //成功标记
    int CALLBACK_FAL = 0;    //失败标记

    public static final String LOGIN_ACCOUNT_CACH = null;

    public static final String HISTORY_ACCOUNT = null;

    int QUICK_LOGIN_CALLBACK = 0;//快捷登录回调
    int BIND_DEVICE_CALLBACK = 0;//绑定设备
    int CHECKPHONE_CALLBACK = 0;//验证手机号回调

    public static final String DAO_STORE_FINGER_PRINT = null;
    public static final String DAO_STORE_USER_ID = null;
}
