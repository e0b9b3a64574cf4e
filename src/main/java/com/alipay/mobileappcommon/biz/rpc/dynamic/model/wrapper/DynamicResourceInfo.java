package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

/**
 * The server's answer for one kind of resource: whether it succeeded, the version, the items to
 * apply, or a rollback.
 */
public class DynamicResourceInfo {
    public boolean success;
    public DynamicResourceBizType bizType;
    public String version;
    public List<DynamicResourceItem> item;
    public boolean rollback;
    public boolean quickRollback;
}
