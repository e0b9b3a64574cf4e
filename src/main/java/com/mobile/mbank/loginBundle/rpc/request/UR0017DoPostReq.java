/*
 * Request wrapper whose constructor sets the inherited body to a new UR0017Param, so it starts
 * non-null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.UR0017Param;

public class UR0017DoPostReq extends BaseRequest<UR0017Param> {
    public UR0017DoPostReq() {
        _requestBody = new UR0017Param();
    }
}
