/*
 * Declares one RPC call that sends a BaseRequest and returns the response body as a generic
 * fastjson JSONObject. The call carries its operation type and is marked with @SignCheck.
 */
package com.mobile.mbank.common.api.rpc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;

public interface IfpCommonClient {
    @OperationType("com.spm.ThirdAccountEndpoint.queryWechatAppInfo")
    @SignCheck
    BaseResponseBean<JSONObject>  queryWechatAppInfo(BaseRequest request);
}
