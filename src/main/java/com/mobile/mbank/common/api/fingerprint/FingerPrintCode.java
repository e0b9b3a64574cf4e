/*
 * Holds the integer error-code constants of the fingerprint flow, one per failure case named in
 * its comments.
 */
package com.mobile.mbank.common.api.fingerprint;

import app.scanner.StringTable;

/**
 * 错误码
 */
public class FingerPrintCode {


    //不支持指纹设备
    public static final int ERROR_NOT_SUPPORT_FP = 0;

    //设备未设置安全屏锁
    public static final int ERROR_NON_KEYGUARD_SECURD = 0;

    //设备无指纹
    public static final int ERROR_NON_FINGER_PRINT = 0;

    //指纹改变
    public static final int ERROR_FINGER_PRINT_CHANGED = 0;

    //设备已被root
    public static final int ERROR_ALREADLY_ROOT = 0;

    //指纹锁超限
    public static final int ERROR_AUTHENTICATION_OVERFLOW = 0;

    public static final int ERROR_AUTHENTICATION_FAIL = 0;

    public static final int ERROR_AUTHENTICATION_FORBIDDEN = 0;

    //其他错误
    public static final int ERROR_OTHER_AUTHENTICATION = 0;

    static {
        // Runs once when the class is initialized so StringTable.get can find this class's
        // entries.
        StringTable.load(FingerPrintCode.class, 241);
    }

}
