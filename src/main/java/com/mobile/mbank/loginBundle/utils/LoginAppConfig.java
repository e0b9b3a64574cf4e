/*
 * Declares the string keys and one int constant used across the login module. The static block
 * assigns the string values from the string table.
 */
package com.mobile.mbank.loginBundle.utils;

import app.scanner.StringTable;

public class LoginAppConfig {
    // 指纹验证错误次数
    public static final int FINGERPRINT_VERIFY_ERROR_NUM = 0;
    // 注册参数
    public static final String REGISTER_MOBILENO = null;
    public static final String REGISTER_CALLBACK_URL = null;
    // ifaa验证界面标记
    public static final String IFAAFACE_FLAG = null;
    public static final String NOTIFY_PREFIX = null;
    public static final String GESTURE_PATH_SHOW = null;
    public static final String GESTURE_PATH_HIDE = null;
    public static final String GESTURE_PATH_STATE = null;
    /**
     * 手势解锁控制标记
     */
    public static final String GESTURE_FLAG = null;
    /**
     * 输入手势密码失败剩余可输入个数
     */
    public static final String GESTURE_REMAIN_TIME = null;
    /**
     * 输入手势时的次数
     */
    public static final String INPUT_GESTURE_REMAIN_TIME = null;
    /**
     * 指纹控制标记
     */
    public static final String FINGETPRINT_FLAG = null;
    /**
     * 手势锁登录已经有的账号
     */
    public static final String OPEN_GESTURE_LOCK_ACCOUNT = null;
    /**
     * 指纹支付登录已经有的账号
     */
    public static final String OPEN_FINGERPRINT_PAY_ACCOUNT = null;
    /**
     * 指纹登录已经有的账号
     */
    public static final String OPEN_FINGERPRINT_LOGIN_ACCOUNT = null;
    /**
     * 登录页面上历史登录
     */
    public static final String HISTORY_ACCOUNT = null;

    /**
     * 指纹登录展示页
     */
    public static final String LOGIN_FINGERPRINT = null;
    /**
     * 设置登录看门口
     */
    public static final String HEAD_GESTURE_LOCK = null;

    /**
     * 登录指纹看门狗
     */
    public static final String HEAD_FINGERPRINT_LOCK = null;
    /**
     * 手势登录展示页
     */
    public static final String LOGIN_GERSTURE = null;
    /**
     * 手势锁密码
     */
    public static final String GESTURE_PASSWORD = null;

    /**
     * 放历史账号
     */
    public static final String LOGIN_ACCOUNT = null;

    public static final String REPSONSE_OK = null;

    /**
     * 登录成功时h5执行相关action
     */
    public static final String H5_LOGIN_SUCCESS = null;

    public static final String H5_AFTER_LOGIN = null;

    // 由字符串表为上面的常量赋值
    static {
        // null is not a constant expression, so callers read these String fields at run time and
        // see the values this block stores. By contrast, FINGERPRINT_VERIFY_ERROR_NUM is a
        // compile-time constant, and callers get 0 inlined into their own code.
        StringTable.load(LoginAppConfig.class, 264);
    }

}
