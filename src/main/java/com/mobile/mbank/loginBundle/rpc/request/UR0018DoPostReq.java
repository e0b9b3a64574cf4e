/*
 * Request wrapper whose constructor sets the inherited body to a new UR0018Param, so it starts
 * non-null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.UR0018Param;

public class UR0018DoPostReq extends BaseRequest<UR0018Param> {

    public UR0018DoPostReq() {
        _requestBody = new UR0018Param();
    }
}
