/* Stand-in for the WeChat OpenSDK request base (the WeChat app can't be had here). */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
