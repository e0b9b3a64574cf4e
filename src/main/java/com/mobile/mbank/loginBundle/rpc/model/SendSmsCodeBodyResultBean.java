/*
 * Response body returning smsVerifyFlowNo and mobileNo, along with the error code, error message
 * and serial number fields.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class SendSmsCodeBodyResultBean {
    public String globalReqSerialNO;
    public String smsVerifyFlowNo;
    public String mobileNo;
    public String errorCode;
    public String errorMsg;
}
