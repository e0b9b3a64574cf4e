/*
 * Holds the string keys, URLs and flags that the scan module reads as static fields. Each field
 * starts out as null, and the static block at the end supplies the values. There are no methods,
 * so callers only read fields. That makes class initialization the single point where the values
 * appear.
 */
package com.mobile.mbank.scan.service;

import app.scanner.StringTable;

/**
 * 常量
 */
public class Constants {

    /**
     * A null initializer is not a constant expression, so javac cannot inline these fields into
     * other classes. Each read is a real field access that first forces Constants to initialize
     * and run its static block. Replacing null with a literal here would let callers compile the
     * literal in and skip the loaded value.
     */
    public static final String BAR_CODE = null;

    public static final String LOTTERY = null;

    public static final String QR_CODE = null;

    public static final String VERSION = null;
    public static final String ALWAYS  = null;
    public static final String NEVER  = null;
    public static final String YES_AND_CLEANUP  = null;
    public static final String YES  = null;

    /**
     * These fields have no default of their own. Code that reads one during Constants' own
     * initialization, before the static block has run, sees null. Calling equals or length on such
     * a value throws NullPointerException.
     */
    public static final String SCHEME_PREFIX =  null;
    public static final String METHOD_NATIVE =  null;
    public static final String METHOD_WEB =  null;
    public static final String SYSTEM =  null;
    public static final String SYSTEM_CONTENT =  null;
    public static final String H5_ADDCARD_URL =  null;
    public static final String H5_PAYMENT_CODE_OPEN_URL =  null;
    public static final String H5_AUTHENTICATION_URL =  null;
    public static final String H5_PAYMENT_CODE_SHOW_URL =  null;
    public static final String H5_QRCODE_ORDER =  null;
    public static final String H5_PAY_URL =  null;
    public static final String GROUP =  null;
    public static final String CARD =  null;
    public static final String TEMP_CARD_NO =  null;
    public static final String SCAN_TYPE_CARD =  null;
    public static final String BIZ_TYPE =  null;
    public static final String LOG_BIZ_TYPE =  null;
    public static final String METHOD_ALERT =  null;
    public static final String METHOD_WEBVIEW =  null;
    public static final String SCAN_TYPE_MA =  null;
    public static final String SCAN_TYPE_MOON =  null;
    public static final String KOUBEI_LINK_SPM_ID =  null;
    public static final String METHOD_MSPAY =  null;
    public static final String APPID =  null;
    public static final String APPID_UPPER =  null;
    public static final String APPID_CONTENT =  null;
    public static final String H5_UNIONPAY_URL =  null;
    public static final String H5_MOUNT_URL =  null;
    public static final String H5_UNION_PAY_TAG =  null;
    public static final String H5_QRCODE_CASH_ENTRY =  null;
    public static final String BIZ_DATA =  null;
    public static final String SERVICE_ROUTE_SUPPORT   =  null;
    public static final String KEY_SCAN_TYPE =  null;
    public static final String SERVICE_ACTION_TEXT =  null;
    public static final String SERVICE_ACTION_URL =  null;
    public static final String ACTION_TYPE =  null;
    public static final String ACTION_TYPE_SCAN =  null;
    public static final String ACTION_TYPE_SCAN_BITMAP =  null;
    public static final String ACTION_TYPE_ROUTE =  null;
    public static final String SERVICE_TITLE_TEXT =  null;
    public static final String SERVICE_VIEW_TEXT =  null;
    public static final String SERVICE_CALLBACK   = null;
    public static final String SERVICE_EXTRA   = null;
    public static final String SERVICE_SCAN_TYPE   = null;
    public static final String SERVICE_SOURCE_ID   = null;
    public static final String SERVICE_DATA_TYPE   = null;
    public static final String OWENER = null;
    public static final String  SCAN_FOCUS_PARAMS = null;
    public static final String  SCAN_ROTATION_COMPATIBLE_PARAMS = null;
    public static final String  SCAN_CAMERA_ERROR_HELP_LINK  = null;
    public static final String  SCAN_CAMERA_ERROR_HELP_LINK_PARAMS  = null;
    public static final String  SCAN_MAIN_TIP  = null;
    public static final String PATH =  null;
    public static final String SWITCH_SCAN_MOON =  null;
    public static final String SWITCH_SCAN_MOON_ON =  null;
    public static final String SCHEME_LINKED =  null;
    public static final String PHASE_SCAN_CODE_IND_SCAN_CARD =  null;
    public static final String SELECTED_TAB =  null;
    public static final String KEY_MA_UI_TYPE =  null;
    public static final String KEY_SPACE_CODE =  null;
    public static final String KEY_MA_NOTICE_TEXT =  null;
    public static final String KEY_MA_RAY_CORNER_COLOR =  null;
    public static final String SCAN_SHORTCUT_SWITCH_OFF =  null;
    public static final String UI_TYPE_MAIN =  null;
    public static final String UI_TYPE_TOOL_BAR =  null;
    public static final String UI_TYPE_TOOL_FACEPAY =  null;
    public static final String UI_TYPE_TOOL_QR =  null;

    /**
     * This group works like the rest. A field that the load step leaves unset keeps its null
     * initializer, so callers should not assume any of these is non-null.
     */
    public static final String KEY_SCAN_SHOW_TABS =  null;
    public static final String KEY_CONFIG_DATA =  null;
    public static final String KEY_CONFIG_AR_BIZ_TYPE =  null;
    public static final String KEY_CONFIG_SCAN_CHANNEL =  null;
    public static final String KEY_CONFIG_SHOW_SCAN_ANIMATION =  null;
    public static final String KEY_CONFIG_MIDDLE_BUTTON =  null;
    public static final String KEY_CONFIG_MIDDLE_TIPS =  null;
    public static final String KEY_CONFIG_SCAN_CODE_PAGE =  null;
    public static final String KEY_CONFIG_TAB_TIPS =  null;
    public static final String KEY_CONFIG_TAB_TYPE =  null;
    public static final String KEY_CONFIG_TAB_OBJECT_ID =  null;
    public static final String KEY_CONFIG_TIP_OBJECT_ID =  null;
    public static final String KEY_CONFIG_TOP_ITEM_SHOW_TORCH =  null;
    public static final String KEY_CONFIG_TOP_ITEM_SHOW_ALBUM =  null;
    public static final String KEY_CONFIG_TOP_ITEM_SHOW_MORE =  null;
    public static final String KEY_CONFIG_TOP_ITEMS =  null;
    public static final String KEY_CONFIG_BOTTOM_TABS =  null;
    public static final String SCAN_BADGE_VIEW_CONFIG =  null;
    public static final String SCAN_HAS_SHOW_BADGE_VIEW =  null;

    // the field values are assigned by StringTable when the class is initialized
    static {
        // This block sits after every field declaration because static initializers run in textual
        // order. The null assignments above run first, and a field declared below this block would
        // be reset to null after the load.
        StringTable.load(Constants.class, 193);
    }
}
