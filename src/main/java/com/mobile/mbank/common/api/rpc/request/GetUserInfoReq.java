/*
 * User-info request. The cast in getUserInfo to GetUserInfoParam holds because this constructor
 * installs one.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.rpc.model.GetUserInfoParam;

public class GetUserInfoReq extends BaseRequest<GetUserInfoParam> {
    public GetUserInfoReq() {
        this._requestBody = new GetUserInfoParam();
    }
}
