/*
 * Serializable record of one device entry, held in UserBodyBean.authorizedMobile; deviceIdX is an
 * int and reads 0 until set.
 */
package com.mobile.mbank.common.api.model;

import java.io.Serializable;

public class AuthorizedMobile implements Serializable {
    public String deviceNo;
    public String deviceId;
    public String deviceName;
    public int deviceIdX;
    public String gmtLastLogin;
    public String gmtCreate;
    public String deviceModel;
    public String deviceBrand;
}
