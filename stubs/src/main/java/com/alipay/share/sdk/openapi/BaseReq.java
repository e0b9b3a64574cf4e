/* Stand-in for the wallet share SDK request base. */
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
