/*
 * Declares string keys for the scan service, each with a null initializer, plus the mutable
 * bizToken. The static block runs M.a with this class and 281 during class initialization. Null is
 * not a compile-time constant, so other classes read these fields at run time instead of inlining
 * them, and any such read first triggers that initialization.
 */
package com.alipay.mobile.bqcscanservice;

import app.scanner.M;

public class Constants {

    public static final String SCAN_SPM = null;
    /**
     * This is the only non-final field. It is shared by every user of the class and has no
     * synchronization, so the last write wins.
     */
    public static String bizToken;

    /**
     * Because the initializer is null, none of these keys can be used as a switch case label.
     */
    public static final String EXT_INFO_KEY_EXPOSURE_TIME_MIN = null;
    public static final String EXT_INFO_KEY_EXPOSURE_TIME_MAX = null;
    public static final String EXT_INFO_KEY_EXPOSURE_TIME = null;
    public static final String EXT_INFO_KEY_ISO_MIN = null;
    public static final String EXT_INFO_KEY_ISO_MAX = null;
    public static final String EXT_INFO_KEY_ISO = null;
    public static final String EXT_INFO_KEY_ZOOM = null;
    public static final String EXT_INFO_KEY_LIGHT = null;
    public static final String EXT_INFO_KEY_FLASH = null;
    public static final String EXT_INFO_KEY_FOCUS_DISTANCE = null;
    public static final String EXT_INFO_KEY_STOP_REASON = null;
    public static final String EXT_INFO_KEY_CANCEL = null;
    public static final String EXT_INFO_KEY_ZOOMING = null;
    public static final String EXT_INFO_KEY_FOCUSING_SHARPNESS = null;
    public static final String EXT_INFO_KEY_FOCUSING = null;
    public static final String EXT_INFO_KEY_STABLE = null;
    public static final String EXT_INFO_KEY_ISO_DARK = null;
    public static final String EXT_INFO_KEY_TOUCH = null;
    public static final String EXT_INFO_KEY_TOUCH_FOCUSING_EFFECTIVE = null;
    public static final String EXT_INFO_KEY_GRAY = null;
    public static final String EXT_INFO_KEY_NORMAL = null;
    public static final String EXT_INFO_KEY_SCENE = null;
    public static final String EXT_INFO_VALUE_STOP_REASON_ALBUM = null;

    // fills the constants above at class load
    static {
        // Static initializers run in textual order, so the null initializers above have already
        // run when this block runs and cannot undo its effects.
        M.a(Constants.class, 281);
    }
}
