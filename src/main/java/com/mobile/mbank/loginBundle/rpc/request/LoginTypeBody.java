/*
 * Body for LoginTypeParam that identifies the device, the user's certificate and identity, and the
 * business type, all as public Strings.
 */
package com.mobile.mbank.loginBundle.rpc.request;

public class LoginTypeBody {

    /**
     * 设备编号
     */
    public String deviceNo;
    /**
     * 证件类型
     */
    public String certType;
    /**
     * 证件号
     */
    public String identityId;
    /**
     * 证件类型
     */
    public String identityIdType;
    /**
     * 业务类型
     */
    public String businessType;
}
