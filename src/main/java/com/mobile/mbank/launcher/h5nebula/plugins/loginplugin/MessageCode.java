/*
 * Holds fingerprint authentication result constants named in its comments; every int here is 0 and
 * ERROR_CODE is null.
 */
package com.mobile.mbank.launcher.h5nebula.plugins.loginplugin;

import app.scanner.M;

public class MessageCode {

    public static final String ERROR_CODE = null;
    public static final int H5_PLUGIN_LOCAL_AUTHENTICATION_SUCCESS = 0;                    //指纹验证成功
    public static final int H5_PLUGIN_LOCAL_AUTHENTICATION_FAIL = 0;                        //指纹校验失败
    public static final int H5_PLUGIN_LOCAL_AUTHENTICATION_CANCEL = 0;                     //取消指纹验证
    public static final int H5_PLUGIN_LOCAL_AUTHENTICATION_OTHER = 0;          //其他指纹验证错误

    public static final int H5_PLUGIN_LOCAL_AUTHENTICATION_FINGERPRINT_CHANGE = 0;           //指纹已经变更过

    public static final int H5_PLUGIN_LOCAL_AUTHENTICATION_OVERFLOW = 0;                   //指纹信息验证次数过多

    public static final int H5_PLUGIN_OTHER_AUTHENTICATION = 0;

    static {
        // Passes the class and 233 to M.a; the int fields are compile-time constants, so reading
        // them does not run this block.
        M.a(MessageCode.class, 233);
    }

}
