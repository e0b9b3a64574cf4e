/*
 * Request wrapper whose constructor installs a new GetUserInfoParam from the common.api.rpc.model
 * package as _requestBody.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.rpc.model.GetUserInfoParam;

public class GetUserInfoReq extends BaseRequest<GetUserInfoParam> {

    public GetUserInfoReq() {
        _requestBody = new GetUserInfoParam();
    }
}
