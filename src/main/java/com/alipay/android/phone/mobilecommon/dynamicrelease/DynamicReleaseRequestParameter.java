package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/**
 * Builds the request parameter of one kind of resource.
 */
public interface DynamicReleaseRequestParameter {
    DynamicResourceParam getRequestParam();
}
