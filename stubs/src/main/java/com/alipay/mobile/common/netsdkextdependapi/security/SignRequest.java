/* Stand-in for the network SDK's signing request: what to sign, with which app secret and sign type. */
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SignRequest {
    public String appkey;
    public String appSec;
    public String authCode;
    public String content;
    public int signType;

    public boolean isSignTypeMD5() { return signType == 0; }

    public boolean isSignTypeHmacSha1() { return signType == 1; }

    public boolean isSignTypeAtlas() { return signType == 2; }

    public boolean isSignTypeHMACSHA256() { return signType == 3; }

    public boolean isSignTypeSHA256() { return signType == 4; }

    public boolean isSignTypeSM3() { return signType == 5; }

    public boolean isSignTypeCustom() { return signType == 10; }
}
