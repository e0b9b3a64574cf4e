/*
 * Parameter for the user-info request. The constructor creates the body and header but, unlike the
 * login parameters, no security-data object.
 */
package com.mobile.mbank.common.api.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class GetUserInfoParam extends BaseParam<GetUserInfoBody> {
    public GetUserInfoParam() {
        this.bodyData = new GetUserInfoBody();
        this.reqHeaderData = new CommonHeader();
    }
}
