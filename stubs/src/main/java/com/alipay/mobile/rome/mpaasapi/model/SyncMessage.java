/* Stand-in for the mPaaS sync API's message model. */
package com.alipay.mobile.rome.mpaasapi.model;

public class SyncMessage {
    public String biz;
    public boolean hasMore;
    public String id;
    public String msgData;
    public String userId;
}
