/*
 * Fields of a login-type query: business type, certificate and identity type, identity id and
 * device number.
 */
package com.mobile.mbank.common.api.rpc.request;

public class LoginTypeBody {
    public String businessType;
    public String certType;
    public String deviceNo;
    public String identityId;
    public String identityIdType;
}
