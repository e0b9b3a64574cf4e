/*
 * Request body for sending an SMS code, holding the bank number, mobile number, business type,
 * template code and template parameter strings, all null until a caller sets them.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class SendSmsCodeBody {

    /**
     * 发送方企业银行号
     */
    public String corporateBankNo;

    /**
     * 手机号
     */
    public String mobileNo;

    /**
     * 业务类型
     */
    public String businessType;

    /**
     * 消息模板代码
     */
    public String templateCode;

    /**
     * 短信参数 通知提示表示
     */
    public String templateParam;

}
