/*
 * SMS-code body addressed by mobile number, with message type, business type and template code and
 * parameters held as Strings.
 */
package com.mobile.mbank.loginBundle.rpc.request;

public class MobileCodeSendBody {

    /**
     * 类型
     */
    public String type;

    /**
     * 业务类型
     */
    public String businessType;

    /**
     * 模版编码
     */
    public String templateCode;

    /**
     * 手机号
     */
    public String mobileNo;
    /**
     * 模版参数
     */
    public String templateParam;
}
