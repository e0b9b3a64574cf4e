/*
 * Response body for UR0040 holding only an error code and an error message.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class UR0040BodyResultBean {
    /**
     * 错误码
     */
    public String errorCode;
    /**
     * 错误描述
     */
    public String errorMsg;
}
