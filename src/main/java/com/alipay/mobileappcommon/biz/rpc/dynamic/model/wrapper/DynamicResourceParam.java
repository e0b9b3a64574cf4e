package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

/**
 * What the client asks about one kind of resource: the version it has and its issue description.
 */
public class DynamicResourceParam {
    public DynamicResourceBizType bizType;
    public String updateVersion;
    public String issueDesc;
}
