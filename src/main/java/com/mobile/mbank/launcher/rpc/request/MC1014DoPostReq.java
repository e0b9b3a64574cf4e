/*
 * Request for privacy agreement details; the constructor gives each instance a new MC1014Param as
 * its body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.MC1014Param;

/**
 * Description：隐私协议详情
 */
public class MC1014DoPostReq extends BaseRequest<MC1014Param> {

    public MC1014DoPostReq() {
        _requestBody = new MC1014Param();
    }

}
