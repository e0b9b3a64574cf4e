/*
 * Request wrapper whose constructor installs a new VerifyParam as _requestBody, so it is non-null
 * before sending.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.VerifyParam;

public class GetVerifyReq extends BaseRequest<VerifyParam> {

    public GetVerifyReq() {
        _requestBody = new VerifyParam();
    }
}
