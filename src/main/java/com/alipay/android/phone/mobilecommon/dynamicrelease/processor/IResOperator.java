package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.List;

/**
 * Handles the server's answer for one kind of resource: fetches what it names and hands it on to
 * be applied or rolled back.
 */
public interface IResOperator {
    void processResInfo(Context context, RequestInfo requestInfo, DynamicResourceInfo resInfo, List<DynamicResourceItem> resItems);
}
