/*
 * Request wrapper whose constructor sets the inherited body to a new UR0009Param, so it starts
 * non-null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.UR0009Param;

public class UR0009DoPostReq extends BaseRequest<UR0009Param> {

    public UR0009DoPostReq() {
        _requestBody = new UR0009Param();
    }
}
