package com.mobile.mbank.loginBundle.rpc.model;

/**
 * transType holds a two-digit code string such as 01, so the leading zero is kept.
 */
public class UR0017ReqBody {

    /**
     * 手机号
     */
    public String mobileNo;

    /**
     * 交易类型  01 - 登录   02- 登录密码 08
     */
    public String transType;

}
