/*
 * Single-field body for SecurityToolUsableParam; businessType is a plain String that stays null
 * until set.
 */
package com.mobile.mbank.loginBundle.rpc.request;

public class SecurityToolUsableBody {

    /**
     * 业务类型
     */
    public String businessType;
}
