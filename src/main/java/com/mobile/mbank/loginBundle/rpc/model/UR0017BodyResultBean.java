/*
 * Response body for UR0017 returning whether the SMS is validated, a business serial number and
 * the mobile number, together with the error code and message.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class UR0017BodyResultBean {

    /**
     * 短信是否校验
     */
    public String smsValidate;

    /**
     * 业务流水号
     */
    public String businessSerialNo;

    /**
     * 手机号
     */
    public String mobileNo;

    /**
     * 错误码
     */
    public String errorCode;

    /**
     * 错误描述
     */
    public String errorMsg;

}
