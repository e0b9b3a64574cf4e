/*
 * Request body with deviceNo, userId and securityToolType; it differs from SecurityToolStatusBody
 * only by deviceNo in place of productNo.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class SecurityToolsStatusBody {
    public String deviceNo;
    public String userId;
    public String securityToolType;
}
