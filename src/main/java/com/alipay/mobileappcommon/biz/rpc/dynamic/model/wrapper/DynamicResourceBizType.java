package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

/**
 * Kinds of resource the dynamic-release server hands out.
 */
public enum DynamicResourceBizType {
    BUNDLE, HOTPATCH, BIRDNEST, RESOURCE, CMD
}
