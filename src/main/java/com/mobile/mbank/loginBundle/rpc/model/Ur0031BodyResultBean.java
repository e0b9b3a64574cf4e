package com.mobile.mbank.loginBundle.rpc.model;

/**
 * The order fields are strings. With account login only accountOrder is filled, and the others
 * stay null.
 */
public class Ur0031BodyResultBean {
    //return 错误码。responseCode等于“S0000”时有值
    public String errorCode;
    //return 响应描述 responseCode等于“S0000”时有值
    public String errorMsg;

    //样式序号
    //账号密码登录，只有这一个有值
    public String accountOrder;

    //手势解锁序号
    public String gestureOrder;

    //指纹解锁序号
    public String fingerPrintfOrder;
}
