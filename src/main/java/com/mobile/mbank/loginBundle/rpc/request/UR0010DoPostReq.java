/*
 * Request wrapper whose constructor sets the inherited body to a new UR0010Param, so it starts
 * non-null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.UR0010Param;

public class UR0010DoPostReq extends BaseRequest<UR0010Param> {

    public UR0010DoPostReq() {
        _requestBody = new UR0010Param();
    }
}
