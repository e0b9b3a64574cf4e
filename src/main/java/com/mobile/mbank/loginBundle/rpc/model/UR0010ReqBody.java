/*
 * Login request body for UR0010 carrying the mobile number, login id, password and its verify
 * value, a login type, a signature switch flag, and device data: UTDID, app version, brand name
 * and device OS. Every field is a public string that stays null until a caller sets it.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class UR0010ReqBody {

    /**
     * 手机号
     */
    public String mobileNo;

    /**
     * 登录类型  2
     */
    public String logonType;

    /**
     * 登录密码验证值
     */
    public String verifyValue;

    /**
     * 参与后续验签开关  0不打开 1打开
     */
    public String mathRandom;

    /**
     * 登录账号
     */
    public String loginId;

    /**
     * 登录密码
     */
    public String loginPassword;

    /**
     * UTD设备号
     */
    public String UTDID;

    /**
     * 版本号
     */
    public String version;

    /**
     * 手机品牌信息
     */
    public String brandName;

    /**
     * 设备OS
     */
    public String deviceOS;

}
