package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

/**
 * The dynamic-release server's answer: one info per kind of resource asked about.
 */
public class DynamicResourceResult {
    public List<DynamicResourceInfo> info;
}
