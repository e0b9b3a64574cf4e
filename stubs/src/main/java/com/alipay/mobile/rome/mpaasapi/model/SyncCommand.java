/* Stand-in for the mPaaS sync API's command model. */
package com.alipay.mobile.rome.mpaasapi.model;

public class SyncCommand {
    public String biz;
    public String command;
    public String commandData;
    public String id;
    public String userId;
}
