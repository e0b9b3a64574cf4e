/*
 * Request body with the gesture password, deviceNo and randomCode strings.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class UpdateGestureBody {
    public String password;
    public String deviceNo;
    public String randomCode;
}
