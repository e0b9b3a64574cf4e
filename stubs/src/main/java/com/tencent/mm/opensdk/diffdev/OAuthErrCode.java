// Stands in for the QR-login result codes of the WeChat open SDK.
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK(0),
    WechatAuth_Err_NormalErr(-1),
    WechatAuth_Err_NetworkErr(-2),
    WechatAuth_Err_Timeout(-5),
    WechatAuth_Err_Cancel(-6),
    WechatAuth_Err_Auth_Stopped(-7);

    private final int code;

    OAuthErrCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "OAuthErrCode:" + code;
    }
}
