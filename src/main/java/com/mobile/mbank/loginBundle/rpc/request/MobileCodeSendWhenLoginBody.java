/*
 * SMS-code body used at login that identifies the user by identity number and type rather than by
 * mobile number, plus template and business fields.
 */
package com.mobile.mbank.loginBundle.rpc.request;

public class MobileCodeSendWhenLoginBody {

    /**
     * 证件号
     */
    public String identityId;

    /**
     * 证件类型
     */
    public String identityIdType;

    /**
     * 模版编码
     */
    public String templateCode;
    /**
     * 模版参数
     */
    public String templateParam;

    /**
     * 业务类型
     */
    public String businessType;
}
