/* Stand-in for the security SDK's device-token result. */
package com.alipay.alipaysecuritysdk.common.model;

public class TokenResult {
    public String apdid;
    public String apdidToken;
    public String clientKey;
    public String umidToken;
}
