/*
 * Request body with productNo, userId and securityToolType strings, all null until set.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class SecurityToolStatusBody {

    public String productNo;
    public String userId;
    public String securityToolType;

}
