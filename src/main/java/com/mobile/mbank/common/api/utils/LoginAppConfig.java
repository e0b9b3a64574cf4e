/*
 * Declares the shared keys and values the login features read, covering gesture passwords,
 * fingerprint and face login, response checks and H5 login notices, as public static fields. Each
 * String field is initialised to null, which is not a compile-time constant, so other classes read
 * its current value at run time rather than having it copied in when they are compiled.
 */
package com.mobile.mbank.common.api.utils;

import app.scanner.StringTable;

/**
 *  定義本地app使用的常量類
 */
public class LoginAppConfig {

    public static  final String NOTIFY_PREFIX = null;
    public static  final String REGISTER_CALLBACK_URL = null;
    public static  final String REGISTER_MOBILENO = null;
    public static  final String CLIENT_RSA_PRIVATE_KEY = null;
    public final static  String GESTURE_PATH_STATE = null;
    public final static  String GESTURE_PATH_SHOW = null;
    public final static  String GESTURE_PATH_HIDE = null;
    // 手势密码
    public final static  String GESTURE_PASSWORD = null;
    // 可用次数
    public final static  String GESTURE_REMAIN_TIME = null;

    //登录账号
    public final static  String LOGIN_ACCOUNT = null;
    // 打开手势账号
    public final static  String OPEN_GESTURE_LOCK_ACCOUNT = null;
    // 手势标志
    public final static  String GESTURE_FLAG = null;

    // 手势登录账号
    public final static  String LOGIN_GERSTURE = null;

    // 指纹登录账号
    public final static  String LOGIN_FINGERPRINT = null;
    // 打开指纹登录账号
    public final static  String OPEN_FINGERPRINT_LOGIN_ACCOUNT = null;
    // 打开指纹金融账号
    public final static  String OPEN_FINGERPRINT_PAY_ACCOUNT = null;
    // 指纹标志
    public final static  String FINGETPRINT_FLAG = null;

    // 人脸标识
    public final static  String IFAAFACE_FLAG = null;

    public final static  String REPSONSE_OK = null;

    /**
     * Unlike the String fields, this int is a compile-time constant, so its value is copied into
     * calling classes when they compile and a change needs them rebuilt.
     */
    public static final int FINGERPRINT_VERIFY_ERROR_NUM = 0;
    public static final  String NOT_REMIND_SET = null;

    // 手势解锁连接
    public final static  String HEAD_GESTURE_LOCK = null;
    // 指纹连接
    public final static  String HEAD_FINGERPRINT_LOCK = null;
    // 登录成功后的
    public final static  String H5_AFTER_LOGIN = null;


    //输入手势密码剩余时间
    public final static  String INPUT_GESTURE_REMAIN_TIME = null;

    //生物特征标示
    public final static  String BIOLOGICAL_INFORMATION = null;



    /************************************************************************/
    /*****************************H5加载模块*****************************/
    /************************************************************************/

    // app H5登录 通知前缀
    public static  final String H5_LOGIN_SUCCESS = null;


    /**
     * Java runs static initialisers in textual order, so this block executes after every field
     * above has been assigned.
     */
    static
    {
        StringTable.init( LoginAppConfig.class,898);
    }
}
