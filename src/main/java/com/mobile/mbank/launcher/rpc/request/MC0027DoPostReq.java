/*
 * Request for querying privacy agreements; the constructor gives each instance a new MC0027Param
 * as its body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.MC0027Param;

/**
 * Description：查询隐私协议
 */
public class MC0027DoPostReq extends BaseRequest<MC0027Param> {

    public MC0027DoPostReq() {
        _requestBody = new MC0027Param();
    }

}
