/*
 * Body data holding one public mutable field, deviceNo, set directly by callers.
 */
package com.mobile.mbank.loginBundle.rpc.request;

public class UserBindDeviceBody {
    public String deviceNo;
}
