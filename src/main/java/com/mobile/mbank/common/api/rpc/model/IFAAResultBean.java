/*
 * Holds the result of an IFAA step: code, message, auth type, device id, security level and token.
 */
package com.mobile.mbank.common.api.rpc.model;

public class IFAAResultBean {
    public String authType;
    public String code;
    public String deviceId;
    public String message;
    public String securityLevel;
    public String token;
}
