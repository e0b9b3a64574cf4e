package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

/**
 * One key/value pair of extra data on a resource item.
 */
public class ExtraData {
    public String key;
    public String value;
}
