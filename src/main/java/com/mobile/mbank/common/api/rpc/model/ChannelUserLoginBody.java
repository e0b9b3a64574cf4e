package com.mobile.mbank.common.api.rpc.model;

/**
 * Login body. All fields start null until the caller sets them.
 */
public class ChannelUserLoginBody {
    public String certType;
    public String code;
    public String identityId;
    public String identityIdType;
    public String imageVerifyKey;
    public String password;
    public String securityToolType;
}
