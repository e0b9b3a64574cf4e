/* Stand-in for the network SDK's signing request: what to sign, with which app secret and sign type. */
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SignRequest {
    public String appkey;
    public String appSec;
    public String authCode;
    public String content;
    public int signType;
}
